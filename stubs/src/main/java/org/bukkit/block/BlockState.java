// Stand-in for the Bukkit API: only what the plug-in and the stand-in server call.
package org.bukkit.block;

public class BlockState
{
    private final int typeId;
    private final byte rawData;

    public BlockState(int typeId, byte rawData)
    {
        this.typeId = typeId;
        this.rawData = rawData;
    }

    public int getTypeId()
    {
        return typeId;
    }

    public byte getRawData()
    {
        return rawData;
    }
}
