/*
 * Immutable pairing of a Bukkit Material with an optional data byte; specialType records which
 * constructor built it, so an explicit data value of 0 can be told apart from no data at all.
 */
package me.misarix.blockLoggingPlugin;

import org.bukkit.Material;

public final class ExtendedBlockMaterial
{
    private Material material;
    private byte data;
    private boolean specialType;
    
    public ExtendedBlockMaterial(Material material,byte data)
    {
        this.material=material;
        this.specialType=true;
        this.data=data;
    }
    
    public ExtendedBlockMaterial(Material material)
    {
        this.material=material;
        this.specialType=false;
        this.data=0;
    }
    
    public byte getData()
    {
        return data;
    }
    
    public boolean isSpecialType()
    {
        return specialType;
    }
    
    public Material getMaterial()
    {
        return material;
    }
}
