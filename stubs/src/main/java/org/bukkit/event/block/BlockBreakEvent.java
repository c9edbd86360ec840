// Stand-in for the Bukkit API: only what the plug-in and the stand-in server call.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

/**
 * Fired while the broken block is still there.
 */
public class BlockBreakEvent
{
    private final Player player;
    private final Block block;

    public BlockBreakEvent(Player player, Block block)
    {
        this.player = player;
        this.block = block;
    }

    public Player getPlayer()
    {
        return player;
    }

    public Block getBlock()
    {
        return block;
    }
}
