/*
 * Output task that, when run, sends one fixed message to one player through CoreAPI.sendMessage.
 */
package me.misarix.blockLoggingPlugin;

import org.bukkit.entity.Player;

public class PlayerOutputTask implements OutputTask
{
    Player player;
    String message;
    
    public PlayerOutputTask(Player player,String message)
    {
        this.player=player;
        this.message=message;
    }
    
    public void run()
    {
        CoreAPI.sendMessage(player,message);
    }
}
