package com.ixdaria.exchange;

import java.util.EventObject;

/**
 * An event fired by a session's event source; it carries the object the event is about.
 */
public class SessionEvent extends EventObject
{
    private Object data;

    public SessionEvent(Object source, Object data)
    {
        super(source);
        this.data = data;
    }

    public Object getData()
    {
        return data;
    }

    /**
     * Same object as getData(); some listeners read it under this name.
     */
    public Object getContent()
    {
        return data;
    }

    /**
     * The event's text: its data as a string (listeners log events by this text).
     */
    @Override
    public String toString()
    {
        return String.valueOf(data);
    }
}
