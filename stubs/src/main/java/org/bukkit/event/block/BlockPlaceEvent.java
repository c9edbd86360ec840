// Stand-in for the Bukkit API: only what the plug-in and the stand-in server call.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Player;

/**
 * Fired after the block is set; the replaced state is what stood there before.
 */
public class BlockPlaceEvent
{
    private final Player player;
    private final Block placed;
    private final BlockState replacedState;

    public BlockPlaceEvent(Player player, Block placed, BlockState replacedState)
    {
        this.player = player;
        this.placed = placed;
        this.replacedState = replacedState;
    }

    public Player getPlayer()
    {
        return player;
    }

    public Block getBlock()
    {
        return placed;
    }

    public Block getBlockPlaced()
    {
        return placed;
    }

    public BlockState getBlockReplacedState()
    {
        return replacedState;
    }
}
