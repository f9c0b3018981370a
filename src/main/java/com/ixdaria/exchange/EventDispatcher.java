/*
 * Keeps listeners in the order they were added and passes each message string to every one of
 * them.
 */
package com.ixdaria.exchange;

import java.util.EventListener;
import java.util.LinkedList;

public class EventDispatcher implements EventSource
{
    private LinkedList listeners = new LinkedList();


    public void notifyListeners(String pMessage)
    {
        // Each registered listener is cast to StringListener before it is called.
        for (int i = 0; i < listeners.size(); i++)
        {
            ( (StringListener) listeners.get(i)).onMessage(pMessage);
        }
    }

    public void addListener(EventListener pListener)
    {
        listeners.add(pListener);
    }
}
