package com.ixdaria.afc.bfs;

/**
 * A backed-up file, folder or backup set that the store does not hold.
 */
public class BfsNotFoundException extends BfsException
{
    public BfsNotFoundException(String msg)
    {
        super(msg);
    }
}
