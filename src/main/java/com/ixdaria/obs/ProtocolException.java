package com.ixdaria.obs;

/**
 * A client request that breaks the protocol (a field is missing or malformed).
 */
public class ProtocolException extends RuntimeException
{
    public ProtocolException(String msg)
    {
        super(msg);
    }
}
