package com.ixdaria.exchange;

import java.util.EventListener;

/**
 * A source that keeps a list of listeners.
 */
public interface BackupSetEventSource
{
    public void addListener(EventListener listener);

    public void removeListener(EventListener listener);

    public void removeAllListeners();
}
