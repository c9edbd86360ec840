/*
 * Keeps CoreAPI.playerDataDict in step with player sessions: an entry is created on join and
 * dropped on quit. A world change clears the recorded block edits, so later region commands do not
 * pair an edit from the old world with one in the new.
 */
package me.misarix.blockLoggingPlugin;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerListener implements Listener
{   
    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event)
    {
        CoreAPI.playerDataDict.addPlayer(event.getPlayer());
    }
    
    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event)
    {                
        Player player=event.getPlayer();
        // A player with no entry just makes removePlayer return false, which is ignored here.
        CoreAPI.playerDataDict.removePlayer(player);
    }
    
    @EventHandler
    public void onPlayerChangedWorld(PlayerChangedWorldEvent event)
    {
        Player player=event.getPlayer();
        PlayerDataContainer playerDataContainer = CoreAPI.getPlayerDataContainer(player);
        playerDataContainer.clearBlockChanges();
    }
}
