/*
 * One logged block edit: its position, world, lower-cased user name, the block id and data before
 * (the 1 fields) and after (the 2 fields), and a time in milliseconds. Ordering compares time
 * only. Rollback writes back the before state and redo writes the after state, both through
 * CoreAPI.asyncSetBlockAtLocation on the given world.
 */
package me.misarix.blockLoggingPlugin;

import java.util.Date;

import org.bukkit.World;

public class LoggableBlockChange implements Comparable<LoggableBlockChange>
{
	int x,y,z,block_id1,block_id2;
	byte block_data1,block_data2;
    String username,worldName;
    long time;

    public LoggableBlockChange(int x,int y,int z,String username,String worldName,int block_id1,byte block_data1,int block_id2,byte block_data2,long time)
    {
        this.x=x;
        this.y=y;
        this.z=z;
        // Names are kept lower case, so lookups must use lower case too; the region tasks
        // lower-case the name they receive for this.
        this.username=username.toLowerCase();
        this.worldName=worldName;
        this.block_id1=block_id1;
        this.block_data1=block_data1;
        this.block_id2=block_id2;
        this.block_data2=block_data2;
        this.time=time;
    }
    
    public int compareTo(LoggableBlockChange other)
    {
        // Equal times compare as 0, so a stable sort such as Collections.sort keeps such changes
        // in their incoming order.
        if(time>other.time)
            return 1;
        else if(time<other.time)
            return -1;
        else
            return 0;
    }

    private String getDateString(Date date)
    {
    	return date.toString();
    }
    
    public String toString()
    {
        // time is read as milliseconds since the epoch, and Date.toString prints it in the JVM
        // default time zone.
        Date date=new Date(time);
        return username+" "+block_id1+":"+block_data1+" -> "+block_id2+":"+block_data2+" at "+getDateString(date);
    }
    
    public void redo(World world)
    {
        ExtendedBlockMaterial blockMaterial=CoreAPI.getExtendedBlockMaterial(block_id2,block_data2);
        CoreAPI.asyncSetBlockAtLocation(world, x, y, z, blockMaterial);
    }
    
    public void rollback(World world)
    {
        ExtendedBlockMaterial blockMaterial=CoreAPI.getExtendedBlockMaterial(block_id1,block_data1);
        CoreAPI.asyncSetBlockAtLocation(world, x, y, z, blockMaterial);
    }
}
