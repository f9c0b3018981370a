/*
 * GZIP format error with a default message asking for more of the encrypting key.
 */
package com.ixdaria.exchange;

public class GzipKeyException extends GzipFormatExpt
{

    public GzipKeyException()
    {
        this("[Not in GZIP Format], Please enter more encrypting key");
    }

    public GzipKeyException(String message)
    {
        super(message);
    }

    public GzipKeyException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
