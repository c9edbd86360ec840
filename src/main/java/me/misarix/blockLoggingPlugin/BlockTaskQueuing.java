package me.misarix.blockLoggingPlugin;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public abstract class BlockTaskQueuing
{
	private static Queue<BlockTask> taskQueue = new ConcurrentLinkedQueue<BlockTask>();
	
    /**
     * Add a task to be performed in a thread-safe manner.
     * 
     * @param task - the task to be added.
     */
	public static void addTask(BlockTask task)
	{
		taskQueue.add(task);
	}
    /**
     * Iterate through the task queue and pop out tasks to process.
     * 
     * @param maxTasks - the maximum number of tasks to process
     */
	public static void runTasks(int maxTasks)
	{
		// At most maxTasks are run per call and the rest wait for the next call. A maxTasks of
		// zero or less runs nothing.
		int tasksRun = 0;
		
		while(tasksRun < maxTasks)
		{
			BlockTask task = taskQueue.poll();
			
			if(task == null)
				break;
			
			task.run();
			
			++tasksRun;
		}
	}
}
