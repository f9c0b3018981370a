package com.ixdaria.exchange;

/**
 * The Exchange server named in the path was not found.
 */
public class ServerNotFoundException extends ExchangeException2
{
    public ServerNotFoundException(String message)
    {
        super(message);
    }
}
