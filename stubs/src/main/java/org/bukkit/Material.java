// Stand-in for the Bukkit API: only what the plug-in and the stand-in server call.
package org.bukkit;

/**
 * Block types with their legacy numeric ids.
 */
public enum Material
{
    AIR(0), STONE(1), GRASS(2), DIRT(3), COBBLESTONE(4), WOOD(5), SAND(12), GRAVEL(13), LOG(17), GLASS(20), WOOL(35), BRICK(45);

    private final int id;

    Material(int id)
    {
        this.id = id;
    }

    public int getId()
    {
        return id;
    }

    /**
     * Returns null for an id that no material has.
     */
    public static Material getMaterial(int id)
    {
        for(Material material : values())
        {
            if(material.id == id)
                return material;
        }
        return null;
    }
}
