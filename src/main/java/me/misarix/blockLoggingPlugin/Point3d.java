package me.misarix.blockLoggingPlugin;

/**
 * A block position. Points with equal coordinates are equal, so a set holds one per position.
 */
public class Point3d
{
	private int x, y, z;
	
	public Point3d(int x, int y, int z)
	{
		this.x = x;
		this.y = y;
		this.z = z;
	}
	
	@Override
	public boolean equals(Object other)
	{
		if(!(other instanceof Point3d))
			return false;
		
		Point3d point = (Point3d)other;
		return x == point.x && y == point.y && z == point.z;
	}
	
	@Override
	public int hashCode()
	{
		return (x * 31 + y) * 31 + z;
	}
}
