// Stand-in for the Bukkit API: only what the plug-in and the stand-in server call.
package org.bukkit;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.block.Block;

/**
 * A world of air, 256 blocks high, that keeps one Block object for each position asked for.
 */
public class World
{
    private final String name;
    private final Map<String, Block> blocks = new ConcurrentHashMap<String, Block>();

    public World(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    public Block getBlockAt(int x, int y, int z)
    {
        return blocks.computeIfAbsent(x + "," + y + "," + z, key -> new Block(new Location(this, x, y, z)));
    }

    public int getMaxHeight()
    {
        return 256;
    }
}
