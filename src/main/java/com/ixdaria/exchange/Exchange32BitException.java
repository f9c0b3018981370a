package com.ixdaria.exchange;

/**
 * The MAPI library needs a 32-bit JVM.
 */
public class Exchange32BitException extends InvalidArchitectureException
{
    public Exchange32BitException(String message)
    {
        super(message);
    }
}
