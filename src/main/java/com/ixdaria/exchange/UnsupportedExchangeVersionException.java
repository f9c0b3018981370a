/*
 * Reports an unsupported Exchange version. The no-argument constructor delegates through
 * this(...), so only the two other constructors call the parent directly.
 */
package com.ixdaria.exchange;

public class UnsupportedExchangeVersionException extends ExchangeException2 {
    public UnsupportedExchangeVersionException() {
        this( "Current version of Exchange Server does not supported" );
    }

    public UnsupportedExchangeVersionException( String reason )  {
        super( reason );
  }

    public UnsupportedExchangeVersionException( String message, Throwable cause ) {
        super( message, cause );
    }
}
