/*
 * BackupExpt subclass, and so a checked exception, that the re-upload, checksum and upload-failure
 * exceptions shown here extend.
 */
package com.ixdaria.exchange;

public class ObrRuntimeExpt extends BackupExpt {

    public ObrRuntimeExpt( String message)
    {
        super( message);
    }

    public ObrRuntimeExpt( String message, Throwable cause){
        super(message, cause);
    }
}
