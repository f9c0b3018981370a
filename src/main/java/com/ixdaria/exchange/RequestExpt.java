/*
 * A checked IOException subtype, so callers that handle IOException also catch request failures.
 */
package com.ixdaria.exchange;

/**
 * A client-protocol request failed.
 */
public class RequestExpt extends java.io.IOException
{
    public RequestExpt()
    {
        super();
    }

    public RequestExpt(String message)
    {
        super(message);
    }
}
