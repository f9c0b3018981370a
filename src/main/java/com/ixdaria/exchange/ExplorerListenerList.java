package com.ixdaria.exchange;

import java.util.EventListener;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * A list of the refresh listeners of an explorer panel.
 */
public class ExplorerListenerList implements EventSource {
    private LinkedList listeners = new LinkedList();


    /**
     * Construct empty listener list.
     */
    public ExplorerListenerList() {
    }


    /**
     * Notifies all listeners.
     */
    public void notifyListeners() {
        // Each entry is cast to RefreshListener. addListener accepts any EventListener, and any
        // other type throws ClassCastException here. Listeners run in the order added, once per
        // add.
        Iterator iter = listeners.iterator();
        while (iter.hasNext()) {
            ((RefreshListener) iter.next()).refresh();
        }
    }


    /**
     * Adds a listener to this listener list.
     */
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }
}
