/*
 * Holds event listeners under one lock. add and remove change the list, and getAll hands out a
 * copy.
 */
package com.ixdaria.exchange;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EventListener;

/**
 * Listeners the SQL Server library reports instances and databases to.
 */
public class EventListenerList
{
    private ArrayList listeners = new ArrayList();

    public synchronized void add(EventListener listener)
    {
        listeners.add(listener);
    }

    public synchronized void remove(EventListener listener)
    {
        listeners.remove(listener);
    }

    public synchronized Collection getAll()
    {
        // Iterating the copy stays valid while other threads add or remove listeners.
        return new ArrayList(listeners);
    }
}
