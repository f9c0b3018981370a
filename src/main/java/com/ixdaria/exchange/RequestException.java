package com.ixdaria.exchange;

import java.io.IOException;

/**
 * A server request failed or its reply could not be read.
 */
public class RequestException extends IOException
{
    public RequestException(String message)
    {
        super(message);
    }
}
