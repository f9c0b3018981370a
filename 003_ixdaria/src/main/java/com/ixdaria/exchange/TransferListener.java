package com.ixdaria.exchange;

import java.util.EventListener;

/**
 * One callback per EventBroadcaster fire method. Callbacks run on the firing thread while the
 * broadcaster lock is held, so a slow callback delays every other fire, add and remove.
 */
public interface TransferListener extends EventListener
{

    public abstract void onStart(SessionEvent sessionevent);

    public abstract void onStop(SessionEvent sessionevent);

    public abstract void onComplete(SessionEvent sessionevent);

    public abstract void onFail(SessionEvent sessionevent);

    public abstract void onRetry(SessionEvent sessionevent);

    public abstract void onInterrupt(SessionEvent sessionevent);

    public abstract void onSend(SessionEvent sessionevent);

    public abstract void onReceive(SessionEvent sessionevent);

    /**
     * The event payload is a MessageInfo holding type, message and code.
     */
    public abstract void onMessage(SessionEvent sessionevent);

    public abstract void onConnect(SessionEvent sessionevent);

    public abstract void onDisconnect(SessionEvent sessionevent);

    public abstract void onTimeout(SessionEvent sessionevent);

    public abstract void onCancel(SessionEvent sessionevent);

    /**
     * Arguments arrive in the order first, last, total.
     */
    public abstract void onUpdate(SessionEvent sessionevent, SessionEvent sessionevent1, SessionEvent sessionevent2);

    public abstract void onPause(SessionEvent sessionevent);

    public abstract void onResume(SessionEvent sessionevent);

    public abstract void onSkip(SessionEvent sessionevent);

    public abstract void onFinish(SessionEvent sessionevent);

    public abstract void onAbort(SessionEvent sessionevent);

    /**
     * The event payload is a KeyValue.
     */
    public abstract void onInfo(SessionEvent sessionevent);

    public abstract void onWarning(SessionEvent sessionevent);

    public abstract void onLoad(SessionEvent sessionevent);
}
