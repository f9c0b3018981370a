package com.ixdaria.afc.bfs;

/**
 * A file of a backup block could not be written to or found in the store.
 */
public class FileException extends BfsException
{
    public FileException(String msg)
    {
        super(msg);
    }
}
