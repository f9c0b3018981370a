/*
 * Thrown by loadDll when loading the native library fails. It keeps the message text of the
 * SecurityException or UnsatisfiedLinkError.
 */
package com.ixdaria.exchange;

public class LibraryLoadException extends ExchangeException {
  public LibraryLoadException() {
      super( " Unable to load from library path" );
  }

  public LibraryLoadException( String reason )  {
      super( reason );
  }

  public LibraryLoadException( String message, Throwable cause ) {
      super( message, cause );
  }
}
