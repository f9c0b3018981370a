/*
 * Read-only holder for a byte array with the offset and length that describe it.
 */
package com.ixdaria.exchange;

public class ChunkInfo
{

    public byte[] getData()
    {
        return data;
    }

    public long getOffset()
    {
        return offset;
    }

    public long getLength()
    {
        return length;
    }

    private byte data[];
    private long offset;
    private long length;
}
