/*
 * Declared by initialize. It uses a default PowerShell 2.0 message or passes a caller's reason to
 * its parent.
 */
package com.ixdaria.exchange;

public class PowerShellNotInstalledException extends ExchangeException2 {
  public PowerShellNotInstalledException() {
    super( "PowerShell 2.0 or PowerShell 2.0 Engine not installed" );
  }

  public PowerShellNotInstalledException( String reason )  {
      super( reason );
  }
}
