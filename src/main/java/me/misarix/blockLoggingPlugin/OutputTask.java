/*
 * Deferred piece of output whose run takes no arguments and throws no checked exceptions.
 */
package me.misarix.blockLoggingPlugin;

public interface OutputTask
{
    public void run();
}
