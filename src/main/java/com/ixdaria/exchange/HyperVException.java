package com.ixdaria.exchange;

/**
 * Raised by the Hyper-V restore and its manager.
 */
public class HyperVException extends Exception
{
    public HyperVException(String message)
    {
        super(message);
    }

    public HyperVException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
