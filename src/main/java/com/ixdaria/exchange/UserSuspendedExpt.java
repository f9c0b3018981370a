/*
 * ControlExpt subclass whose no-argument constructor uses "UserSuspendedExpt" as its message.
 */
package com.ixdaria.exchange;

public class UserSuspendedExpt extends ControlExpt {

    public UserSuspendedExpt(){
        this( "UserSuspendedExpt");
    }

    public UserSuspendedExpt( String message)
    {
        super( message);
    }

}
