/*
 * The set of session event callbacks, each taking a SessionEvent. EventBroadcaster calls each one
 * through its matching fire method, and EventAdapter gives all of them empty bodies. An
 * implementer must provide every callback, or extend EventAdapter and override only the ones it
 * needs.
 */
package com.ixdaria.exchange;

import java.util.EventListener;

public interface TransferListener extends EventListener
{

    public abstract void onStart(SessionEvent event);

    public abstract void onStop(SessionEvent event);

    public abstract void onComplete(SessionEvent event);

    public abstract void onFail(SessionEvent event);

    public abstract void onRetry(SessionEvent event);

    public abstract void onInterrupt(SessionEvent event);

    public abstract void onSend(SessionEvent event);

    public abstract void onReceive(SessionEvent event);

    /**
     * For onMessage the event's payload is a MessageInfo holding type, message and code; for
     * onInfo it is a KeyValue.
     */
    public abstract void onMessage(SessionEvent event);

    public abstract void onConnect(SessionEvent event);

    public abstract void onDisconnect(SessionEvent event);

    public abstract void onTimeout(SessionEvent event);

    public abstract void onCancel(SessionEvent event);

    /**
     * The only callback that receives three events, which fireUpdate builds from its first, last
     * and total arguments.
     */
    public abstract void onUpdate(SessionEvent first, SessionEvent last, SessionEvent total);

    public abstract void onPause(SessionEvent event);

    public abstract void onResume(SessionEvent event);

    public abstract void onSkip(SessionEvent event);

    public abstract void onFinish(SessionEvent event);

    public abstract void onAbort(SessionEvent event);

    public abstract void onInfo(SessionEvent event);

    public abstract void onWarning(SessionEvent event);

    public abstract void onLoad(SessionEvent event);
}
