// Stand-in for the Bukkit API: only what the plug-in and the stand-in server call.
package org.bukkit;

import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server
{
    BukkitScheduler getScheduler();

    PluginManager getPluginManager();

    World getWorld(String name);
}
