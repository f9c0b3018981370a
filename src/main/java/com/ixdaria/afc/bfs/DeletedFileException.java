package com.ixdaria.afc.bfs;

/**
 * A path deleted as a file is a folder in the set: it is deleted as a folder instead.
 */
public class DeletedFileException extends BfsException
{
    public DeletedFileException(String msg)
    {
        super(msg);
    }
}
