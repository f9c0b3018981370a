/*
 * ControlExpt subclass; the no-argument constructor uses "InterruptedExpt" as its message, and the
 * two-argument form keeps a cause.
 */
package com.ixdaria.exchange;

public class InterruptedExpt extends ControlExpt {

    public InterruptedExpt(){
        this( "InterruptedExpt");
    }

    public InterruptedExpt( String message)
    {
        super( message);
    }

    public InterruptedExpt( String message, Throwable cause){
        super(message, cause);
    }
}
