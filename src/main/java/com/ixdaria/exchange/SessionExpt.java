package com.ixdaria.exchange;

/**
 * A command's session could not be opened.
 */
public class SessionExpt extends Exception
{
    public SessionExpt(String message)
    {
        super(message);
    }
}
