// Stand-in for the Bukkit API: only what the plug-in and the stand-in server call.
package org.bukkit.plugin;

import org.bukkit.event.Listener;

public interface PluginManager
{
    /**
     * Hands each later event to the listener's @EventHandler methods that take its type.
     */
    void registerEvents(Listener listener, Plugin plugin);
}
