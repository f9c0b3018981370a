/*
 * Signals that .NET Framework 3.5 is missing, using a default message or a caller-supplied reason.
 */
package com.ixdaria.exchange;

public class DotNetNotFoundException extends ExchangeException2 {
    public DotNetNotFoundException() {
        super( ".NET Framework 3.5 cannot be found on this computer" );
    }

    public DotNetNotFoundException( String reason )  {
        super( reason );
  }
}
