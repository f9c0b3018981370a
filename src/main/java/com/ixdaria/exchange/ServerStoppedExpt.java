/*
 * ControlExpt subclass whose no-argument constructor uses "ServerStoppedExpt" as its message.
 */
package com.ixdaria.exchange;

public class ServerStoppedExpt extends ControlExpt {

    public ServerStoppedExpt(){
        this( "ServerStoppedExpt");
    }

    public ServerStoppedExpt( String message)
    {
        super( message);
    }

}
