/*
 * ControlExpt subclass whose no-argument constructor uses "SkipOverwriteExpt" as its message.
 */
package com.ixdaria.exchange;

public class SkipOverwriteExpt extends ControlExpt {

    public SkipOverwriteExpt(){
        this( "SkipOverwriteExpt");
    }

    public SkipOverwriteExpt( String message)
    {
        super( message);
    }

}
