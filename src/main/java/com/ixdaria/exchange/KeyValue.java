/*
 * Key and value pair that EventBroadcaster.fireInfo sends as an event's payload.
 */
package com.ixdaria.exchange;

public class KeyValue
{

    public KeyValue()
    {
    }

    public String key;
    public String value;
}
