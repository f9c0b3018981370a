/*
 * BaseExpt subclass; the no-argument form supplies a fixed "Unspecified" message.
 */
package com.ixdaria.exchange;

public class FileHeaderExpt
    extends BaseExpt
{
    public FileHeaderExpt()
    {
        super( "Unspecified [FileHeader.Expt]");
    }

    public FileHeaderExpt( String message)
    {
        super( message);
    }
}
