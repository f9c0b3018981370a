/*
 * ObrException subclass that only forwards a message.
 */
package com.ixdaria.exchange;

public class ObrException2 extends ObrException
{

    public ObrException2(String message)
    {
        super(message);
    }
}
