/*
 * ControlExpt subclass whose no-argument constructor uses "GroupTotalQuotaExceededExpt" as its
 * message.
 */
package com.ixdaria.exchange;

public class GroupTotalQuotaExceededExpt extends ControlExpt {

    public GroupTotalQuotaExceededExpt(){
        this( "GroupTotalQuotaExceededExpt");
    }

    public GroupTotalQuotaExceededExpt( String message)
    {
        super( message);
    }

}
