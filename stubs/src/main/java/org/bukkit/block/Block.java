// Stand-in for the Bukkit API: only what the plug-in and the stand-in server call.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;

/**
 * One position of a world and what stands there.
 */
public class Block
{
    private final Location location;
    private volatile Material type = Material.AIR;
    private volatile byte data;

    public Block(Location location)
    {
        this.location = location;
    }

    public Material getType()
    {
        return type;
    }

    /**
     * A new type starts with data 0.
     */
    public void setType(Material type)
    {
        this.type = type;
        this.data = 0;
    }

    public byte getData()
    {
        return data;
    }

    public void setData(byte data)
    {
        this.data = data;
    }

    public Location getLocation()
    {
        return location;
    }

    /**
     * A copy of the type and data as they are now.
     */
    public BlockState getState()
    {
        return new BlockState(type.getId(), data);
    }
}
