/*
 * Maps each Player object to its PlayerDataContainer. addPlayer and removePlayer report through
 * their boolean whether anything changed, while getPlayerDataContainer creates a container on
 * demand, so a lookup always returns one.
 */
package me.misarix.blockLoggingPlugin;

import java.util.HashMap;

import org.bukkit.entity.Player;

public class PlayerDataDictionary
{
    private HashMap<Player,PlayerDataContainer> dictionary=new HashMap<Player,PlayerDataContainer>();
    
    public boolean addPlayer(Player player)
    {
        if(dictionary.containsKey(player))
        {
            // The existing container is kept, so a second add does not erase recorded edits.
            return false;
        }
        else
        {
            dictionary.put(player, new PlayerDataContainer());
            return true;
        }
    }
    
    public boolean removePlayer(Player player)
    {
        if(!dictionary.containsKey(player))
            return false;
        else
        {
            dictionary.remove(player);
            return true;
        }
    }
    
    public PlayerDataContainer getPlayerDataContainer(Player player)
    {
    	if(!dictionary.containsKey(player))
        {
            // Creates an entry even for a player never added through addPlayer.
            dictionary.put(player, new PlayerDataContainer());
        }
        return dictionary.get(player);
    }
}
