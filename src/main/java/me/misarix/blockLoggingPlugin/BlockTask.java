package me.misarix.blockLoggingPlugin;

import org.bukkit.World;

/**
 * One queued block set, run on the server thread by BlockTaskQueuing.runTasks.
 */
public class BlockTask
{
	private World world;
	private int x, y, z;
	private ExtendedBlockMaterial type;
	
	public BlockTask(World world, int x, int y, int z, ExtendedBlockMaterial type)
	{
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
		this.type = type;
	}
	
	public void run()
	{
		CoreAPI.setBlockAtLocation(world, x, y, z, type);
	}
}
