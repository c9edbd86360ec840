// Stand-in for the Bukkit API: only what the plug-in and the stand-in server call.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler
{
    /**
     * Runs the task on the server thread after delay ticks, then every period ticks.
     */
    int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period);
}
