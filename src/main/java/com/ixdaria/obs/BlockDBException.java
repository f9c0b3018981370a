package com.ixdaria.obs;

/**
 * A BlockDB table that cannot be read or written.
 */
public class BlockDBException extends RuntimeException
{
    public BlockDBException(String message)
    {
        super(message);
    }

    public BlockDBException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
