/*
 * Exception under ExchangeException3; the no-argument form uses the message "Not in GZIP Format",
 * and the two-argument form keeps a cause.
 */
package com.ixdaria.exchange;

public class GzipFormatExpt
    extends ExchangeException3
{
    public GzipFormatExpt()
    {
        this( "Not in GZIP Format");
    }

    public GzipFormatExpt( String message)
    {
        super( message);
    }

    public GzipFormatExpt( String message, Throwable cause)
    {
        super( message, cause);
    }

}
