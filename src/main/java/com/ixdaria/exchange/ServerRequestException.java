package com.ixdaria.exchange;

/**
 * The server refused a client-protocol request.
 */
public class ServerRequestException extends Exception
{
    public ServerRequestException(String message)
    {
        super(message);
    }
}
