package com.ixdaria.afc.bfs;

/**
 * The store could not take a new file (its folder could not be made or written).
 */
public class StorageException extends BfsException
{
    public StorageException(String msg)
    {
        super(msg);
    }
}
