/*
 * ControlExpt subclass whose no-argument constructor uses "UserLockedExpt" as its message.
 */
package com.ixdaria.exchange;

public class UserLockedExpt extends ControlExpt {

    public UserLockedExpt(){
        this( "UserLockedExpt");
    }

    public UserLockedExpt( String message)
    {
        super( message);
    }

}
