/*
 * ControlExpt subclass whose no-argument constructor uses "JobInterruptedExpt" as its message.
 */
package com.ixdaria.exchange;

public class JobInterruptedExpt extends ControlExpt {

    public JobInterruptedExpt(){
        this( "JobInterruptedExpt");
    }

    public JobInterruptedExpt( String message)
    {
        super( message);
    }

}
