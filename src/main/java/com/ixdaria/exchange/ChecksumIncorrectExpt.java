/*
 * Checked exception under ObrRuntimeExpt; the no-argument constructor uses "ChecksumIncorrectExpt"
 * as its message, and another form keeps a cause.
 */
package com.ixdaria.exchange;

public class ChecksumIncorrectExpt extends ObrRuntimeExpt {

    public ChecksumIncorrectExpt(){
        this( "ChecksumIncorrectExpt");
    }

    public ChecksumIncorrectExpt( String message)
    {
        super( message);
    }

    public ChecksumIncorrectExpt( String message, Throwable cause){
        super(message, cause);
    }
}
