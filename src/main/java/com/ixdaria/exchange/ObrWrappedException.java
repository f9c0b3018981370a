/*
 * ObrException2 subclass that only forwards a message.
 */
package com.ixdaria.exchange;

public class ObrWrappedException extends ObrException2
{

    public ObrWrappedException(String message)
    {
        super(message);
    }
}
