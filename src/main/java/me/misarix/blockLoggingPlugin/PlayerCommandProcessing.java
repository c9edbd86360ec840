/*
 * Handles three player commands, matched by name without regard to case. Each handler reads what
 * it needs from CoreAPI's record of the player's recent block edits and reports missing data to
 * the player directly. Otherwise it queues a LoggingTask on CoreAPI.blockLoggingRunnable, so the
 * database work runs later and not inside the command call. The results follow Bukkit's
 * convention: false when the user-name argument is missing, so the usage text is shown, and true
 * otherwise.
 */
package me.misarix.blockLoggingPlugin;

import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;

public abstract class PlayerCommandProcessing 
{
	public static boolean processPlayerCommand(Player player,Command cmd, String commandLabel, String[] args)
	{
		String commandNameLower=cmd.getName().toLowerCase();
		
		if(commandNameLower.equals("getblocklog"))
		{
			return commandGetBlockLog(player);
		}
		else if(commandNameLower.equals("rollbackregion"))
		{
			return commandRollbackRegion(player,args);
		}
		else if(commandNameLower.equals("redoregionblockchanges"))
		{
			return commandRedoRegionBlockChanges(player,args);
		}
		
		// Unknown command names still return true, so Bukkit shows no usage text for them.
		CoreAPI.sendMessage(player, "This command is not available to players.");
		return true;	
	}
	
	private static boolean commandGetBlockLog(Player player)
	{
		Location location = CoreAPI.getLastBlockEditLocation(player);
		
		if(location==null)
		{
			CoreAPI.sendMessage(player, "You have not altered a block yet.");
			return true;
		}
		
		LoggingTask task=new LoggingTask_GetChangesForLocation(player,location);
        CoreAPI.blockLoggingRunnable.enqueTask(task);
        return true;	
	}
	
	private static boolean commandRollbackRegion(Player player,String[] args)
	{
		// Returning false makes Bukkit print the command's usage text.
		if(args.length==0)
        {
            return false;
        }
        String username=args[0];
        
        Tuple2<Location,Location> locations=CoreAPI.getLastTwoBlockEditLocations(player);
        
        Location location1=locations.getItem1();
        Location location2=locations.getItem2();
        
        // Both locations must exist and share one World object, because the task reads the world
        // from the first location alone.
        if((location1==null)||(location2==null)||(location1.getWorld()!=location2.getWorld()))
        {
            CoreAPI.sendMessage(player, "You have not altered two blocks yet.");
            return true;
        }
        
        // Only the first argument is used as the user name; any further arguments are ignored.
        LoggingTask task=new LoggingTask_RollbackRegion(username,location1,location2);
        CoreAPI.blockLoggingRunnable.enqueTask(task);
        return true;
		
	}
	
	private static boolean commandRedoRegionBlockChanges(Player player,String[] args)
	{
		if(args.length==0)
        {
            return false;
        }
        String username=args[0];
        
        Tuple2<Location,Location> locations=CoreAPI.getLastTwoBlockEditLocations(player);
        
        Location location1=locations.getItem1();
        Location location2=locations.getItem2();
        
        // The same checks as the rollback command apply, since this task also takes its world from
        // the first location.
        if((location1==null)||(location2==null)||(location1.getWorld()!=location2.getWorld()))
        {
            CoreAPI.sendMessage(player, "You have not altered two blocks yet.");
            return true;
        }
        
        LoggingTask task=new LoggingTask_RedoRegionChanges(username,location1,location2);
        CoreAPI.blockLoggingRunnable.enqueTask(task);
        return true;
	}
}
