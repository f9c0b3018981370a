/*
 * ControlExpt subclass whose no-argument constructor uses "UserNotExistExpt" as its message.
 */
package com.ixdaria.exchange;

public class UserNotExistExpt extends ControlExpt {

    public UserNotExistExpt(){
        this( "UserNotExistExpt");
    }

    public UserNotExistExpt( String message)
    {
        super( message);
    }

}
