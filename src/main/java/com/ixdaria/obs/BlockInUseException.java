package com.ixdaria.obs;

/**
 * A BlockDB table that another user holds open (its lock file is recent).
 */
public class BlockInUseException extends BlockDBException
{
    public BlockInUseException(String message)
    {
        super(message);
    }

    public BlockInUseException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
