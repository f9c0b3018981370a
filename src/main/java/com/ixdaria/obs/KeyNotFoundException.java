package com.ixdaria.obs;

/**
 * A key that a BlockDB table does not hold.
 */
public class KeyNotFoundException extends BlockDBException
{
    public KeyNotFoundException(String message)
    {
        super(message);
    }

    public KeyNotFoundException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
