/*
 * ControlExpt subclass whose no-argument constructor uses "GroupQuotaExceededExpt" as its message.
 */
package com.ixdaria.exchange;

public class GroupQuotaExceededExpt extends ControlExpt {

    public GroupQuotaExceededExpt(){
        this( "GroupQuotaExceededExpt");
    }

    public GroupQuotaExceededExpt( String message)
    {
        super( message);
    }

}
