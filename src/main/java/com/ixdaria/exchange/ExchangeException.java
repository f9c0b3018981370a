/*
 * Base checked exception. The message-and-cause constructor keeps only the joined text, so cause
 * must be non-null.
 */
package com.ixdaria.exchange;

public class ExchangeException extends Exception {
    public ExchangeException() {
        super( "Unspecified Exchange exception" );
    }

    public ExchangeException( String reason )  {
        super( reason );
    }

    public ExchangeException( String message, Throwable cause ) {
        super( message + ' ' + cause.getMessage() );
    }
}
