package com.ixdaria.config;

import java.util.EventObject;

/**
 * An event of a replication session: its source is the session, its data the file or text or
 * error concerned.
 */
public class ReplicationEvent extends EventObject
{
    private Object data;
    private Object payload;

    public ReplicationEvent(Object session, Object data)
    {
        this(session, data, null);
    }

    public ReplicationEvent(Object session, Object data, Object payload)
    {
        super(session);
        this.data = data;
        this.payload = payload;
    }

    public Object getData()
    {
        return data;
    }

    public Object getPayload()
    {
        return payload;
    }

    public String toString()
    {
        return String.valueOf(data);
    }
}
