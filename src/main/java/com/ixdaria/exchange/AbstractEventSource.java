package com.ixdaria.exchange;

import java.util.EventListener;
import java.util.Vector;

/**
 * Plain event source: keeps its listeners in registration order. Subclasses fire their own events
 * to them.
 */
public class AbstractEventSource
{
    protected Vector listeners = new Vector();

    public synchronized void addListener(EventListener l)
    {
        listeners.addElement(l);
    }

    public synchronized void removeListener(EventListener l)
    {
        listeners.removeElement(l);
    }

    public synchronized void removeAllListeners()
    {
        listeners.removeAllElements();
    }

    /**
     * Hands the message to every BackupSetEventListener as an info log event.
     */
    public void fireBackupSetInfo(Object obj)
    {
        BackupSetEvent event = new BackupSetEvent(this, obj);
        Object[] all;
        synchronized (this)
        {
            all = listeners.toArray();
        }
        for (int i = 0; i < all.length; i++)
        {
            if (all[i] instanceof BackupSetEventListener)
                ((BackupSetEventListener) all[i]).onLogInfo(event);
        }
    }

    public void fireBackupSetInfoSecondary(Object obj)
    {
        fireBackupSetInfo(obj);
    }
}
