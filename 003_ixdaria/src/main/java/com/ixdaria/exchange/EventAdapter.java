package com.ixdaria.exchange;

/**
 * Empty versions of every TransferListener callback, so subclasses override only what they handle,
 * as RetryInterruptListener does with onInterrupt. A new TransferListener method needs an empty
 * body here, or every subclass stops compiling.
 */
public abstract class EventAdapter
    implements TransferListener
{

    public EventAdapter()
    {
    }

    @Override
    public void onStart(SessionEvent sessionevent)
    {
    }

    @Override
    public void onStop(SessionEvent sessionevent)
    {
    }

    @Override
    public void onComplete(SessionEvent sessionevent)
    {
    }

    @Override
    public void onFail(SessionEvent sessionevent)
    {
    }

    @Override
    public void onRetry(SessionEvent sessionevent)
    {
    }

    @Override
    public void onInterrupt(SessionEvent sessionevent)
    {
    }

    @Override
    public void onSend(SessionEvent sessionevent)
    {
    }

    @Override
    public void onReceive(SessionEvent sessionevent)
    {
    }

    @Override
    public void onMessage(SessionEvent sessionevent)
    {
    }

    @Override
    public void onConnect(SessionEvent sessionevent)
    {
    }

    @Override
    public void onDisconnect(SessionEvent sessionevent)
    {
    }

    @Override
    public void onTimeout(SessionEvent sessionevent)
    {
    }

    @Override
    public void onCancel(SessionEvent sessionevent)
    {
    }

    /**
     * The three events are first, last and total, in the order fireUpdate passes them.
     */
    @Override
    public void onUpdate(SessionEvent sessionevent, SessionEvent sessionevent1, SessionEvent sessionevent2)
    {
    }

    @Override
    public void onPause(SessionEvent sessionevent)
    {
    }

    @Override
    public void onResume(SessionEvent sessionevent)
    {
    }

    @Override
    public void onSkip(SessionEvent sessionevent)
    {
    }

    @Override
    public void onWarning(SessionEvent sessionevent)
    {
    }

    @Override
    public void onFinish(SessionEvent sessionevent)
    {
    }

    @Override
    public void onAbort(SessionEvent sessionevent)
    {
    }

    @Override
    public void onInfo(SessionEvent sessionevent)
    {
    }

    @Override
    public void onLoad(SessionEvent sessionevent)
    {
    }
}
