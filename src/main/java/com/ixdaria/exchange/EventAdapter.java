/*
 * Implements every TransferListener callback as an empty method, so a subclass overrides only the
 * events it needs and ignores the rest. The class is abstract although it declares no abstract
 * method, so it is used only through subclasses such as RetryInterruptListener, which overrides
 * onInterrupt alone. Instances are registered with EventBroadcaster, whose fire methods call these
 * hooks.
 */
package com.ixdaria.exchange;

public abstract class EventAdapter
    implements TransferListener
{

    public EventAdapter()
    {
    }

    @Override
    public void onStart(SessionEvent event)
    {
    }

    @Override
    public void onStop(SessionEvent event)
    {
    }

    @Override
    public void onComplete(SessionEvent event)
    {
    }

    @Override
    public void onFail(SessionEvent event)
    {
    }

    @Override
    public void onRetry(SessionEvent event)
    {
    }

    @Override
    public void onInterrupt(SessionEvent event)
    {
    }

    @Override
    public void onSend(SessionEvent event)
    {
    }

    @Override
    public void onReceive(SessionEvent event)
    {
    }

    @Override
    public void onMessage(SessionEvent event)
    {
    }

    @Override
    public void onConnect(SessionEvent event)
    {
    }

    @Override
    public void onDisconnect(SessionEvent event)
    {
    }

    @Override
    public void onTimeout(SessionEvent event)
    {
    }

    @Override
    public void onCancel(SessionEvent event)
    {
    }

    /**
     * Receives the three events that one fireUpdate call builds; like every other hook here, it
     * ignores them.
     */
    @Override
    public void onUpdate(SessionEvent first, SessionEvent last, SessionEvent total)
    {
    }

    @Override
    public void onPause(SessionEvent event)
    {
    }

    @Override
    public void onResume(SessionEvent event)
    {
    }

    @Override
    public void onSkip(SessionEvent event)
    {
    }

    @Override
    public void onWarning(SessionEvent event)
    {
    }

    @Override
    public void onFinish(SessionEvent event)
    {
    }

    @Override
    public void onAbort(SessionEvent event)
    {
    }

    @Override
    public void onInfo(SessionEvent event)
    {
    }

    @Override
    public void onLoad(SessionEvent event)
    {
    }
}
