package com.ixdaria.config;

/**
 * A default account file that cannot be read or decoded.
 */
public class AccountException extends Exception
{
    public AccountException(String message)
    {
        super(message);
    }
}
