package com.ixdaria.afc.bfs;

import java.io.IOException;

/**
 * A failure of the backed-up file store (the files under a user's home).
 */
public class BfsException extends IOException
{
    public BfsException(String msg)
    {
        super(msg);
    }
}
