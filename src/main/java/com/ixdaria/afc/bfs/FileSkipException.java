package com.ixdaria.afc.bfs;

/**
 * A file sent as new is in the set already: it is stored as a changed file instead.
 */
public class FileSkipException extends BfsException
{
    public FileSkipException(String msg)
    {
        super(msg);
    }
}
