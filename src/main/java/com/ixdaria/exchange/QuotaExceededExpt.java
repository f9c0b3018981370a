/*
 * ControlExpt subclass whose no-argument constructor uses "QuotaExceededExpt" as its message.
 */
package com.ixdaria.exchange;

public class QuotaExceededExpt extends ControlExpt {

    public QuotaExceededExpt(){
        this( "QuotaExceededExpt");
    }

    public QuotaExceededExpt( String message)
    {
        super( message);
    }

}
