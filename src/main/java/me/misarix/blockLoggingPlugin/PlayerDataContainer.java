/*
 * Keeps a player's three most recently edited blocks, newest at index 0; addBlockChange shifts the
 * older entries down and drops the third.
 */
package me.misarix.blockLoggingPlugin;

import org.bukkit.block.Block;

public class PlayerDataContainer
{
	private Block[] lastBlockChanges=new Block[3];
	
	public void addBlockChange(Block block)
	{
		lastBlockChanges[2]=lastBlockChanges[1];
		lastBlockChanges[1]=lastBlockChanges[0];
		lastBlockChanges[0]=block;
	}
	
	public Block getBlockChanged(int i)
	{
		// Indexes outside 0 to 2 give null, as do slots not yet filled.
		if((i<0)||(i>=3))
			return null;
		else
			return lastBlockChanges[i];
	}
	
	public void clearBlockChanges()
	{
		lastBlockChanges[0]=null;
		lastBlockChanges[1]=null;
		lastBlockChanges[2]=null;
	}
}
