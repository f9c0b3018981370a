package com.ixdaria.exchange;

/**
 * The Hyper-V library could not be loaded.
 */
public class HyperVLoadException extends HyperVException
{
    public HyperVLoadException(String message)
    {
        super(message);
    }

    public HyperVLoadException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
