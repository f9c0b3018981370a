/*
 * Thrown by getInstance when, on a 32-bit runtime, the native check fails and f() is true or the
 * version is 14 or later.
 */
package com.ixdaria.exchange;

public class InvalidArchitectureException extends ExchangeException {
  public InvalidArchitectureException() {
      super( "Cannot load library, invalid architecture" );
  }

  public InvalidArchitectureException( String reason )  {
      super( reason );
  }

  public InvalidArchitectureException( String message, Throwable cause ) {
      super( message, cause );
  }
}
