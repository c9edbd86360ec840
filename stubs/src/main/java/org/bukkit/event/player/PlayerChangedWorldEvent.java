// Stand-in for the Bukkit API: only what the plug-in and the stand-in server call.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerChangedWorldEvent extends PlayerEvent
{
    public PlayerChangedWorldEvent(Player player)
    {
        super(player);
    }
}
