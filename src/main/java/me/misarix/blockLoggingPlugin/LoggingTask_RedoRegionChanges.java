/*
 * Reapplies one user's logged changes inside the box spanned by two locations. run orders each
 * coordinate pair into min and max bounds, then fetches that user's changes within the bounds in
 * the first location's world. It keeps only the newest change per position and writes that
 * change's after state back, so each block ends as that user last set it.
 */
package me.misarix.blockLoggingPlugin;

import java.sql.SQLException;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.World;

public class LoggingTask_RedoRegionChanges implements LoggingTask{
    String username;
    Location location1,location2;
    
    public LoggingTask_RedoRegionChanges(String username,Location location1,Location location2)
    {
        // Lower-cased to match the names stored by LoggableBlockChange.
        this.username=username.toLowerCase();
        this.location1=location1;
        this.location2=location2;
    }

    /**
     * Adds the change only when its position has not been seen, so for a list in fixed order the
     * first change met at each position wins; this relies on Point3d comparing equal for equal
     * coordinates.
     */
    private static void update(LoggableBlockChange blockChange,LinkedList<LoggableBlockChange> blockChanges,Set<Point3d> recordedPositions)
    {
        Point3d point=new Point3d(blockChange.x,blockChange.y,blockChange.z);
        
        if(!recordedPositions.contains(point))
        {
            blockChanges.add(blockChange);
            recordedPositions.add(point);
        }
    }
    
    // Keeps only the newest change for each position
    private static LinkedList<LoggableBlockChange> getMostRecentChanges(LinkedList<LoggableBlockChange> blockChangeList)
    {
        // Reverse order puts the largest time first, so the first change met per position is its
        // newest: changes at (1,2,3) with times 100 and 200 keep the one at 200. The sort reorders
        // the caller's list in place.
        Collections.sort(blockChangeList,Collections.reverseOrder());
        
        LinkedList<LoggableBlockChange> mostRecentBlockChanges=new LinkedList<LoggableBlockChange>();
        Set<Point3d> recordedPositions=new HashSet<Point3d>();
        
        for(LoggableBlockChange blockChange : blockChangeList)
        {
            update(blockChange,mostRecentBlockChanges,recordedPositions);
        }
        return mostRecentBlockChanges;
    }
    
    public void run() throws SQLException
    {
        // The world is taken from location1 alone; the command handler only queues this task when
        // both locations share one world.
        String worldName=CoreAPI.getWorldName(location1);
        
        int minX,maxX;
        int location1X=CoreAPI.getX(location1);
        int location1Y=CoreAPI.getY(location1);
        int location1Z=CoreAPI.getZ(location1);
        int location2X=CoreAPI.getX(location2);
        int location2Y=CoreAPI.getY(location2);
        int location2Z=CoreAPI.getZ(location2);
        
        // Each axis is ordered so that min is never above max, whichever corner came first; x
        // values 10 and 4 give minX 4 and maxX 10, and equal values give equal bounds.
        if(location1X<location2X)
        {
            minX=location1X;
            maxX=location2X;
        }
        else
        {
            minX=location2X;
            maxX=location1X;
        }
        
        int minY,maxY;
        if(location1Y<location2Y)
        {
            minY=location1Y;
            maxY=location2Y;
        }
        else
        {
            minY=location2Y;
            maxY=location1Y;
        }
        
        int minZ,maxZ;
        if(location1Z<location2Z)
        {
            minZ=location1Z;
            maxZ=location2Z;
        }
        else
        {
            minZ=location2Z;
            maxZ=location1Z;
        }
        
        LinkedList<LoggableBlockChange> blockChangeList=BlockLoggingDatabase.getBlockChangesForUserInBounds(username,worldName,minX,minY,minZ,maxX,maxY,maxZ);
        LinkedList<LoggableBlockChange> recentBlockChangeList=getMostRecentChanges(blockChangeList);
        World world=CoreAPI.getWorld(worldName);
        
        // Only one change per position remains, so each block is set once.
        for(LoggableBlockChange blockChange: recentBlockChangeList)
        {
            blockChange.redo(world);
        }
    }
}
