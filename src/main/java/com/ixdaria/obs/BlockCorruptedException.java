package com.ixdaria.obs;

/**
 * A request block that cannot be read to its end; the client is told to send it again.
 */
public class BlockCorruptedException extends RuntimeException
{
    public BlockCorruptedException(String msg)
    {
        super(msg);
    }
}
