package me.misarix.blockLoggingPlugin;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;

public class BlockListener implements Listener
{
	/**
	 * Turns one edit into a row. The "1" fields are the block before the edit and the "2" fields
	 * the block after. Coordinates are whole block positions and the time is wall-clock
	 * milliseconds. The row goes onto the logging thread's queue, so the database write happens
	 * off the event thread.
	 */
	private void recordBlockChange(String username, Location location, int block_id1, byte block_data1, int block_id2, byte block_data2)
	{
		//Log the change to the database
		String worldName = CoreAPI.getWorldName(location);
		int x = CoreAPI.getX(location);
		int y = CoreAPI.getY(location);
		int z = CoreAPI.getZ(location);

		LoggableBlockChange blockChange = new LoggableBlockChange(x, y, z, username, worldName, block_id1, block_data1, block_id2, block_data2, System.currentTimeMillis());

		LoggingTask_StoreBlockChange task = new LoggingTask_StoreBlockChange(blockChange);

		CoreAPI.blockLoggingRunnable.enqueTask(task);
	}
    /**
     * Records an event in which a player places a block in the world.
     * Stores the block in the players' block edit history as well as 
     * logging the block change event to the block logging database.
     *
     * @param event - the event details.
     */
	@EventHandler
	public void onBlockPlace(BlockPlaceEvent event)
	{
		Player player = event.getPlayer();
		Block block = event.getBlock();
		
		PlayerDataContainer playerDataContainer = CoreAPI.getPlayerDataContainer(player);
			
		playerDataContainer.addBlockChange(block);

		String username = CoreAPI.getPlayerName(player);

		// The replaced state is what occupied the spot before placing (for example air or water),
		// so it supplies the "before" half of the record.
		BlockState priorBlockState = event.getBlockReplacedState();
		
		Block newBlock = event.getBlockPlaced();
		Location location = CoreAPI.getBlockLocation(newBlock);
	
		int block_id1 = priorBlockState.getTypeId();
		byte block_data1 = priorBlockState.getRawData();

		int block_id2 = CoreAPI.getBlockType(newBlock).getId();
		byte block_data2 = CoreAPI.getBlockData(newBlock);
		
		recordBlockChange(username, location, block_id1, block_data1, block_id2, block_data2);
	}
	/**
     * Records an event in which a player breaks a block in the world.
     * Stores the block in the players' block edit history as well as 
     * logging the block change event to the block logging database.
     *
     * @param event - the event details.
     */
	
	@EventHandler
	public void onBlockBreak(BlockBreakEvent event)
	{
		Player player = event.getPlayer();
		Block block = event.getBlock();
		
		PlayerDataContainer playerDataContainer = CoreAPI.getPlayerDataContainer(player);
			
		playerDataContainer.addBlockChange(block);

		String username = CoreAPI.getPlayerName(player);
		
		Block oldBlock = event.getBlock();
		Location location = CoreAPI.getBlockLocation(oldBlock);

		int block_id1 = CoreAPI.getBlockType(oldBlock).getId();
		byte block_data1 = CoreAPI.getBlockData(oldBlock);

		// A break always records air with data 0 as the "after" state, whatever drops or replaces
		// the block afterwards.
		int block_id2 = CoreAPI.getId(Material.AIR);
		byte block_data2 = 0;

		recordBlockChange(username, location, block_id1, block_data1, block_id2, block_data2);
	}
}
