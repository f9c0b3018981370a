package com.ixdaria.exchange;

/**
 * The redirector does not know the login name.
 */
public class NoSuchLoginException extends Exception
{
    public NoSuchLoginException()
    {
        super();
    }

    public NoSuchLoginException(String message)
    {
        super(message);
    }
}
