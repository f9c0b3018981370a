package com.ixdaria.exchange;

/**
 * A tree node cannot be selected or opened; the message tells the user why.
 */
public class ExplorerException extends Exception
{
    public ExplorerException(String message)
    {
        super(message);
    }
}
