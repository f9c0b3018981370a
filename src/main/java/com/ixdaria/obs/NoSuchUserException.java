package com.ixdaria.obs;

/**
 * A login name that names no backup user.
 */
public class NoSuchUserException extends RuntimeException
{
    public NoSuchUserException(String message)
    {
        super(message);
    }
}
