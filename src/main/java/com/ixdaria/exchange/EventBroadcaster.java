/*
 * Delivers session events to registered TransferListeners. Each fire method wraps its argument in
 * a SessionEvent whose source is this broadcaster, then calls one callback on each listener in the
 * order they were added. Every method that touches the listener list is synchronized on the
 * broadcaster, so callbacks run while the lock is held and registration waits until delivery ends.
 * If a listener throws, the exception leaves the fire method and the later listeners miss that
 * event. Some methods reuse callbacks: file lists go through onResume, the end of a search through
 * onSkip, and status text through onInfo.
 */
package com.ixdaria.exchange;

import java.util.EventListener;
import java.util.Vector;

public class EventBroadcaster extends AbstractEventSource implements BackupSetEventSource
{
    public EventBroadcaster()
    {
        // Initial capacity of 5, growing by 5.
        listeners = new Vector(5, 5);
    }

    /**
     * Same pattern as every single-argument fire method below: one event object is built and
     * shared by all listeners.
     */
    public synchronized void fireStart(Object source)
    {
        SessionEvent e = new SessionEvent(this, source);
        for(int i = 0; i < listeners.size(); i++)
        {
            TransferListener listener = (TransferListener)listeners.elementAt(i);
            listener.onStart(e);
        }

    }

    public synchronized void fireStop(Object source)
    {
        SessionEvent e = new SessionEvent(this, source);
        for(int i = 0; i < listeners.size(); i++)
        {
            TransferListener listener = (TransferListener)listeners.elementAt(i);
            listener.onStop(e);
        }

    }

    public synchronized void fireComplete(Object source)
    {
        SessionEvent e = new SessionEvent(this, source);
        for(int i = 0; i < listeners.size(); i++)
        {
            TransferListener listener = (TransferListener)listeners.elementAt(i);
            listener.onComplete(e);
        }

    }

    public synchronized void fireFail(Object source)
    {
        SessionEvent e = new SessionEvent(this, source);
        for(int i = 0; i < listeners.size(); i++)
        {
            TransferListener listener = (TransferListener)listeners.elementAt(i);
            listener.onFail(e);
        }

    }

    public synchronized void fireRetry(Object source)
    {
        SessionEvent e = new SessionEvent(this, source);
        for(int i = 0; i < listeners.size(); i++)
        {
            TransferListener listener = (TransferListener)listeners.elementAt(i);
            listener.onRetry(e);
        }

    }

    public synchronized void fireInterrupt(Object source)
    {
        SessionEvent e = new SessionEvent(this, source);
        for(int i = 0; i < listeners.size(); i++)
        {
            TransferListener listener = (TransferListener)listeners.elementAt(i);
            listener.onInterrupt(e);
        }

    }

    public synchronized void fireSend(Object source)
    {
        SessionEvent e = new SessionEvent(this, source);
        for(int i = 0; i < listeners.size(); i++)
        {
            TransferListener listener = (TransferListener)listeners.elementAt(i);
            listener.onSend(e);
        }

    }

    public synchronized void fireReceive(Object source)
    {
        SessionEvent e = new SessionEvent(this, source);
        for(int i = 0; i < listeners.size(); i++)
        {
            TransferListener listener = (TransferListener)listeners.elementAt(i);
            listener.onReceive(e);
        }
    }

    /**
     * The three arguments are packed into a MessageInfo that becomes the event's payload.
     * RequestSender passes its text as type, "" as message and -1 as code.
     */
    public synchronized void fireMessage(String type, String message, int code)
    {
        MessageInfo info = new MessageInfo();
        info.type = type;
        info.message = message;
        info.code = code;

        SessionEvent e = new SessionEvent(this, info);
        for(int i = 0; i < listeners.size(); i++)
        {
            TransferListener listener = (TransferListener)listeners.elementAt(i);
            listener.onMessage(e);
        }

    }

    public synchronized void fireConnect(Object source)
    {
        SessionEvent e = new SessionEvent(this, source);
        for(int i = 0; i < listeners.size(); i++)
        {
            TransferListener listener = (TransferListener)listeners.elementAt(i);
            listener.onConnect(e);
        }

    }

    public synchronized void fireDisconnect(Object source)
    {
        SessionEvent e = new SessionEvent(this, source);
        for(int i = 0; i < listeners.size(); i++)
        {
            TransferListener listener = (TransferListener)listeners.elementAt(i);
            listener.onDisconnect(e);
        }

    }

    public synchronized void fireTimeout(Object source)
    {
        SessionEvent e = new SessionEvent(this, source);
        for(int i = 0; i < listeners.size(); i++)
        {
            TransferListener listener = (TransferListener)listeners.elementAt(i);
            listener.onTimeout(e);
        }

    }

    public synchronized void fireCancel(Object source)
    {
        SessionEvent e = new SessionEvent(this, source);
        for(int i = 0; i < listeners.size(); i++)
        {
            TransferListener listener = (TransferListener)listeners.elementAt(i);
            listener.onCancel(e);
        }

    }

    /**
     * Each of the three values gets its own event, and all three go to each listener in a single
     * onUpdate call.
     */
    public synchronized void fireUpdate(Object first, Object last, Object total)
    {
        SessionEvent firstEvent = new SessionEvent(this, first);
        SessionEvent lastEvent = new SessionEvent(this, last);
        SessionEvent totalEvent = new SessionEvent(this, total);
        for(int i = 0; i < listeners.size(); i++)
        {
            TransferListener listener = (TransferListener)listeners.elementAt(i);
            listener.onUpdate(firstEvent, lastEvent, totalEvent);
        }

    }

    public synchronized void firePause(Object source)
    {
        SessionEvent e = new SessionEvent(this, source);
        for(int i = 0; i < listeners.size(); i++)
        {
            TransferListener listener = (TransferListener)listeners.elementAt(i);
            listener.onPause(e);
        }

    }

    public synchronized void fireResume(Object source)
    {
        SessionEvent e = new SessionEvent(this, source);
        for(int i = 0; i < listeners.size(); i++)
        {
            TransferListener listener = (TransferListener)listeners.elementAt(i);
            listener.onResume(e);
        }

    }

    public synchronized void fireSkip(Object source)
    {
        SessionEvent e = new SessionEvent(this, source);
        for(int i = 0; i < listeners.size(); i++)
        {
            TransferListener listener = (TransferListener)listeners.elementAt(i);
            listener.onSkip(e);
        }

    }

    public synchronized void fireFinish(Object source)
    {
        SessionEvent e = new SessionEvent(this, source);
        for(int i = 0; i < listeners.size(); i++)
        {
            TransferListener listener = (TransferListener)listeners.elementAt(i);
            listener.onFinish(e);
        }

    }

    public synchronized void fireAbort(Object source)
    {
        SessionEvent e = new SessionEvent(this, source);
        for(int i = 0; i < listeners.size(); i++)
        {
            TransferListener listener = (TransferListener)listeners.elementAt(i);
            listener.onAbort(e);
        }

    }

    public synchronized void fireWarning(Object source)
    {
        SessionEvent e = new SessionEvent(this, source);
        for(int i = 0; i < listeners.size(); i++)
        {
            TransferListener listener = (TransferListener)listeners.elementAt(i);
            listener.onWarning(e);
        }

    }

    /**
     * The key and value travel in a KeyValue as the event's payload.
     */
    public synchronized void fireInfo(String key, String value)
    {
        KeyValue info = new KeyValue();
        info.key = key;
        info.value = value;

        SessionEvent e = new SessionEvent(this, info);
        for(int i = 0; i < listeners.size(); i++)
        {
            TransferListener listener = (TransferListener)listeners.elementAt(i);
            listener.onInfo(e);
        }

    }

    /**
     * Search results so far; listeners get them through onResume.
     */
    public void fireFileList(Object results)
    {
        fireResume(results);
    }

    /**
     * A search ended; listeners get it through onSkip.
     */
    public void fireSearchEnd(Object source)
    {
        fireSkip(source);
    }

    /**
     * Status line of a running job: the text and what it is about, as an info event.
     */
    public void showStatus(String text, String detail)
    {
        fireInfo(text, detail);
    }

    /**
     * Same as showStatus with an empty detail.
     */
    public void setStatusText(String text)
    {
        fireInfo(text, "");
    }

    public synchronized void fireLoad(Object source)
    {
        SessionEvent e = new SessionEvent(this, source);
        for(int i = 0; i < listeners.size(); i++)
        {
            TransferListener listener = (TransferListener)listeners.elementAt(i);
            listener.onLoad(e);
        }

    }

    /**
     * Duplicates are not checked, so a listener added twice receives every event twice, and
     * removeListener drops only its first occurrence.
     */
    @Override
    public synchronized void addListener(EventListener l)
    {
        listeners.addElement(l);
    }

    @Override
    public synchronized void removeListener(EventListener l)
    {
        listeners.removeElement(l);
    }

    @Override
    public synchronized void removeAllListeners()
    {
        listeners.removeAllElements();
    }

    /**
     * Every fire method casts each element to TransferListener, so only TransferListeners may be
     * added, even though addListener accepts any EventListener.
     */
    protected Vector listeners;
}
