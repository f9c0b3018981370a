/*
 * Checked exception under ObrRuntimeExpt; the no-argument form uses "ReUploadBlockExpt" as its
 * message, and another form keeps a cause.
 */
package com.ixdaria.exchange;

public class ReUploadBlockExpt extends ObrRuntimeExpt {

    public ReUploadBlockExpt(){
        this( "ReUploadBlockExpt");
    }

    public ReUploadBlockExpt( String message)
    {
        super( message);
    }

    public ReUploadBlockExpt( String message, Throwable cause){
        super(message, cause);
    }
}
