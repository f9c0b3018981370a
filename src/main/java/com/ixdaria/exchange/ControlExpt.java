/*
 * Checked BackupExpt subclass that the quota, user, server, skip and interruption exceptions shown
 * here extend.
 */
package com.ixdaria.exchange;

public class ControlExpt extends BackupExpt {

    public ControlExpt( String message)
    {
        super( message);
    }

    public ControlExpt( String message, Throwable cause){
        super(message, cause);
    }
}
