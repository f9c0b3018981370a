/*
 * Thrown by getInstance when a non-empty requested version differs from the installed version
 * after normalization. Constructors pass a message, or a message with a cause, to the parent.
 */
package com.ixdaria.exchange;

public class VersionMismatchException extends ExchangeException {
  public VersionMismatchException() {
      super( "The version of Microsoft Exchange Server and the version of Backupset doesn't match" );
  }

  public VersionMismatchException( String reason )  {
      super( reason );
  }

  public VersionMismatchException( String message, Throwable cause ) {
      super( message, cause );
  }
}
