package me.misarix.blockLoggingPlugin;

import java.sql.SQLException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Single consumer, so tasks run one at a time in the order they were enqueued.
 */
public class BlockLoggingRunnable implements Runnable
{
	/**
	 * The blocking queue containing the tasks to run..
	 */
	private BlockingQueue<LoggingTask> taskQueue;
	
	public BlockLoggingRunnable()
	{
		this.taskQueue = new LinkedBlockingQueue<LoggingTask>();
	}
	
	public void enqueTask(LoggingTask task)
	{
		// The queue is unbounded, so add never blocks the calling event thread.
		this.taskQueue.add(task);
	}
	/**
	 * Runs the given task.
	 * 
	 * @param task - the given task.
	 */
	private void runTask(LoggingTask task)
	{
		try
		{
			task.run();
		}
		catch (SQLException e)
		{
			// An SQL error loses only that task; the loop keeps running.
			CoreAPI.log("SQL error occured: " + e.getMessage());
		}
	}
	/**
	 * Continuously attempts to grab a task from the queue and run the task.
	 */
	@Override
	public void run()
	{
		try
		{
			while(true)
			{
				LoggingTask task = this.taskQueue.take();
				
				runTask(task);
			}
		}
		catch (InterruptedException e)
		{
			// Interrupting is the only way out. Tasks still queued are run before the thread ends.
			LoggingTask task;
			while((task = this.taskQueue.poll()) != null)
				runTask(task);
		}
	}
}
