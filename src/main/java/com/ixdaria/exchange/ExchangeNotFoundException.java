/*
 * Signals that no Exchange installation was detected. readVersionFromRegistry throws it when no
 * key answers, and getInstance throws it when isAvailable is false.
 */
package com.ixdaria.exchange;

public class ExchangeNotFoundException extends ExchangeException {
  public ExchangeNotFoundException() {
      super( "Microsoft Exchange Server cannot be found on this computer!" );
  }

  public ExchangeNotFoundException( String reason )  {
      super( reason );
  }

  public ExchangeNotFoundException( String message, Throwable cause ) {
      super( message, cause );
  }
}
