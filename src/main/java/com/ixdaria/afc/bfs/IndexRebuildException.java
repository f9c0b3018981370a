package com.ixdaria.afc.bfs;

/**
 * The index of a backup set must be rebuilt before the client can read it.
 */
public class IndexRebuildException extends BfsException
{
    public IndexRebuildException(String msg)
    {
        super(msg);
    }
}
