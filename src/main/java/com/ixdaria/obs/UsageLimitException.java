package com.ixdaria.obs;

/**
 * A client type or module that the licence does not cover.
 */
public class UsageLimitException extends RuntimeException
{
    public UsageLimitException(String message)
    {
        super(message);
    }
}
