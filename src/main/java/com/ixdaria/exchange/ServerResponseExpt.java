package com.ixdaria.exchange;

/**
 * The server's reply to a client-protocol request could not be used.
 */
public class ServerResponseExpt extends RuntimeException
{
    public ServerResponseExpt()
    {
        super();
    }

    public ServerResponseExpt(String message)
    {
        super(message);
    }
}
