/*
 * Collects output tasks in a concurrent queue, so any thread can add them, and runs every queued
 * task each time it runs.
 */
package me.misarix.blockLoggingPlugin;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class MessageSender implements Runnable
{
    private Queue<OutputTask> outputTasks=new ConcurrentLinkedQueue<OutputTask>();

    public void addTask(OutputTask task)
    {
        outputTasks.add(task);
    }

    @Override
    public void run()
    {
        // A task added while the queue is being drained also runs in the same pass.
        while(!outputTasks.isEmpty())
        {
            OutputTask task=outputTasks.poll();
            task.run();
        }
    }
}
