/*
 * Checked exception under ObrRuntimeExpt; the no-argument form uses "ReUploadFileExpt" as its
 * message, and another form keeps a cause.
 */
package com.ixdaria.exchange;

public class ReUploadFileExpt extends ObrRuntimeExpt {

    public ReUploadFileExpt(){
        this( "ReUploadFileExpt");
    }

    public ReUploadFileExpt( String message)
    {
        super( message);
    }

    public ReUploadFileExpt( String message, Throwable cause){
        super(message, cause);
    }
}
