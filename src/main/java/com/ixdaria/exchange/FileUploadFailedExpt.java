/*
 * Checked exception under ObrRuntimeExpt; the no-argument constructor uses "FileUploadFailedExpt"
 * as its message, and another form keeps a cause.
 */
package com.ixdaria.exchange;

public class FileUploadFailedExpt extends ObrRuntimeExpt {

    public FileUploadFailedExpt(){
        this( "FileUploadFailedExpt");
    }

    public FileUploadFailedExpt( String message)
    {
        super( message);
    }

    public FileUploadFailedExpt( String message, Throwable cause){
        super(message, cause);
    }
}
