package com.ixdaria.exchange;

/**
 * The user stopped the running job.
 */
public class UserInterruptedException extends Exception
{
    public UserInterruptedException(String message)
    {
        super(message);
    }
}
