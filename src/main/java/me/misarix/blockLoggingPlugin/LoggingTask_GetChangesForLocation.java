/*
 * Looks up every logged change at one block position and reports it to a player. run reduces the
 * Location to a world name and integer coordinates, queries BlockLoggingDatabase, then queues a
 * header line and one line per change through CoreAPI.asyncSendMessage.
 */
package me.misarix.blockLoggingPlugin;

import java.sql.SQLException;
import java.util.LinkedList;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class LoggingTask_GetChangesForLocation implements LoggingTask
{
    private Player player;
    private Location location;
	
    public LoggingTask_GetChangesForLocation(Player player,Location location)
    {
        this.player=player;
        this.location=location;
    }
    
    private void outputResultToPlayer(LinkedList<LoggableBlockChange> result)
    {
    	CoreAPI.asyncSendMessage(player, "--------block log query result---------");
        for(LoggableBlockChange blockChange : result)
        {
            String message=blockChange.toString();
            CoreAPI.asyncSendMessage(player, message);
        }
    }
    
    @Override
    public void run() throws SQLException
    {
        String worldName=CoreAPI.getWorldName(location);
        int x = CoreAPI.getX(location);
        int y = CoreAPI.getY(location);
        int z = CoreAPI.getZ(location);
        
        // Messages follow the order the query returns; an empty list still sends the header line.
        LinkedList<LoggableBlockChange> result=BlockLoggingDatabase.getBlockChangesForLocation(worldName,x, y, z);
        outputResultToPlayer(result);
    }

}
