/*
 * Gives the rest of the plugin one static entry point to the Bukkit server, the shared logger, the
 * per-player data dictionary and the two work queues. `init` must run before `getWorld(String)`,
 * `asyncSendMessage` or any use of `blockLoggingRunnable`, because those fields stay null until
 * then; `playerDataDict` already exists when the class loads. Block writes come in two kinds: the
 * `setBlock` family changes the world immediately, while `asyncSetBlockAtLocation` only queues a
 * `BlockTask` for the repeating block task to run later.
 */
package me.misarix.blockLoggingPlugin;

import java.util.logging.Logger;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;

public abstract class CoreAPI
{
	private static Logger log = Logger.getLogger("Minecraft");

    private static Server server;
	/**
	 * Set only by `init`, and read by the block listener when it queues each logged change.
	 */
	public static BlockLoggingRunnable blockLoggingRunnable;
	public static MessageSender messageSender;

	public static PlayerDataDictionary playerDataDict = new PlayerDataDictionary();
    
	public static void init(Server server, BlockLoggingRunnable blockLoggingRunnable, MessageSender messageSender)
	{
        CoreAPI.server = server;
		CoreAPI.blockLoggingRunnable = blockLoggingRunnable;
		CoreAPI.messageSender = messageSender;
	}
	public static void log(String s)
	{
		log.info(s);
	}

	public static void sendMessage(ConsoleCommandSender console, String message)
	{
		console.sendMessage(message);
	}

	public static void sendMessage(Player player, String message)
	{
		player.sendMessage(message);
	}
	
	public static void asyncSendMessage(Player player, String message)
	{
		// This does not send anything itself; it hands the message to `messageSender`, which is
		// itself a sync repeating task.
		messageSender.addTask(new PlayerOutputTask(player, message));
	}
	
	public static PlayerDataContainer getPlayerDataContainer(Player player)
	{
		return playerDataDict.getPlayerDataContainer(player);
	}
	
	public static String getPlayerName(Player player)
	{
		return player.getName();
	}
	
	/**
	 * Returns true only when the type actually changed, so the public overload knows whether
	 * `setType` was called.
	 */
	private static boolean setBlock(Block block, Material type)
	{
		Material currentType = getBlockType(block);
		
		if(currentType != type)
		{
			block.setType(type);
			
			return true;
		}
		
		return false;	
	}
	
	public static void setBlock(Block block, Material type, boolean isSpecialType, byte data)
	{
		boolean dataReset = setBlock(block, type);
	
		// If the type changed and `data` is 0, the data write is skipped. If the type was
		// unchanged and `data` is 0, `setBlockData` still runs, so any old nonzero data is
		// cleared. For example, data 3 is always passed on for a special type.
		if(isSpecialType && (data != 0 || !dataReset))
		{
			setBlockData(block, data);
		}
	}
	
	public static void setBlock(Block block, ExtendedBlockMaterial extendedType)
	{
		CoreAPI.setBlock(block, extendedType.getMaterial(), extendedType.isSpecialType(), extendedType.getData());
	}
	
	/**
	 * Writes only when the stored data differs, which avoids redundant block updates.
	 */
	private static void setBlockData(Block block, byte data)
	{
		byte currentData = getBlockData(block);
		
		if(currentData != data)
		{
			block.setData(data);
		}
	}
	
	public static void setBlockAtLocation(World world, int x, int y, int z, ExtendedBlockMaterial type)
	{
		// Heights outside the world are silently ignored. With a max height of 256, y = 256 or y =
		// -1 does nothing.
		if(isInWorld(world, y))
		{
			setBlock(getBlockAtLocation(world, x, y, z), type);
		}
	}
	
	public static void asyncSetBlockAtLocation(World world, int x, int y, int z, ExtendedBlockMaterial type)
	{
		// Has no height check of its own; the work is drained later by
		// `BlockTaskQueuing.runTasks`.
		BlockTaskQueuing.addTask(new BlockTask(world, x, y, z, type));
	}
	
	public static Material getBlockType(Block block)
	{
		return block.getType();
	}
	
	public static byte getBlockData(Block block)
	{
		return block.getData();
	}
	
	public static Location getBlockLocation(Block block)
	{
		return block.getLocation();
	}
	
	public static Block getBlockAtLocation(World world, int x, int y, int z)
	{
		return world.getBlockAt(x, y, z);
	}

	public static int getX(Location location)
	{
		return location.getBlockX();
	}
	
	public static int getY(Location location)
	{
		return location.getBlockY();
	}
	
	public static int getZ(Location location)
	{
		return location.getBlockZ();
	}
	
	public static World getWorld(Location location)
	{
		return location.getWorld();
	}
	
	public static String getWorldName(Location location)
	{
		return location.getWorld().getName();
	}
	
	public static Location tryToGetBlockLocation(Block block)
	{
        // Gives null instead of calling `getLocation` on a null block, so an empty slot in a
        // player's history yields a null location.
        if(block == null)
            return null;
        else
            return getBlockLocation(block);
	}
    
    public static Location getLastBlockEditLocation(Player player)
    {
    	PlayerDataContainer dataContainer = getPlayerDataContainer(player);
    	
    	Block lastBlockChanged = dataContainer.getBlockChanged(0);
    	
    	return tryToGetBlockLocation(lastBlockChanged);
    }
    
    public static Tuple2<Location, Location> getLastTwoBlockEditLocations(Player player)
    {
    	PlayerDataContainer dataContainer = getPlayerDataContainer(player);
    	
    	Block lastBlockChanged = dataContainer.getBlockChanged(0);
    	Block secondToLastBlockChanged = dataContainer.getBlockChanged(1);
    	
    	// Either location may be null. The tuple keeps history index 0 first and index 1 second.
    	Location location1 = tryToGetBlockLocation(lastBlockChanged);
    	Location location2 = tryToGetBlockLocation(secondToLastBlockChanged);
    	
    	return new Tuple2<Location, Location>(location1, location2);
    }
    
    public static int getId(Material material)
    {
    	return material.getId();
    }
    
    public static Material getMaterial(int id)
    {
    	// Bukkit returns null for an id with no matching material, and `getExtendedBlockMaterial`
    	// passes that null through.
    	return Material.getMaterial(id);
    }
    
    public static ExtendedBlockMaterial getExtendedBlockMaterial(int id, byte data)
    {
    	return new ExtendedBlockMaterial(getMaterial(id), data);
    }
    
    public static int getMaxHeight(World world)
    {
    	return world.getMaxHeight();
    }
    
    public static boolean isInWorld(World world, int y)
    {
    	// Valid heights run from 0 up to, but not including, the world's max height.
    	if(y >= 0 && y < getMaxHeight(world))
    		return true;
    	else
    		return false;
    }
    
    public static World getWorld(String worldName)
    {
    	// Throws a NullPointerException if called before `init`, because `server` is still null.
    	return server.getWorld(worldName);
    }
}
