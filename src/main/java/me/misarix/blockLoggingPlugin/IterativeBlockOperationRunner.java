/*
 * Runnable that on each run calls BlockTaskQueuing.runTasks with a fixed limit of 10000.
 */
package me.misarix.blockLoggingPlugin;

public class IterativeBlockOperationRunner implements Runnable
{
    private static final int MAX_ITERATIONS_TO_RUN=10000;
    
    public void run()
    {
    	BlockTaskQueuing.runTasks(MAX_ITERATIONS_TO_RUN);
    }
}
