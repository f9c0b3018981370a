/*
 * Gives every ReplicationEventListener callback an empty body, so a listener can extend this class
 * and override only the events it handles. Each of its eleven methods ignores the event it is
 * given.
 */
package com.ixdaria.afc.net.rps;

import com.ixdaria.config.ReplicationEvent;

/**
 * A replication event listener that ignores every event; subclasses take the ones they want.
 */
public class ReplicationEventAdapter implements ReplicationEventListener
{
    public void onMessage(ReplicationEvent e)
    {
    }

    public void onError(ReplicationEvent e)
    {
    }

    public void onStatus(ReplicationEvent e)
    {
    }

    public void onEnd(ReplicationEvent e)
    {
    }

    public void onFileStart(ReplicationEvent e)
    {
    }

    public void onFileReceived(ReplicationEvent e)
    {
    }

    public void onProgress(ReplicationEvent e)
    {
    }

    public void onFileDeleted(ReplicationEvent e)
    {
    }

    public void onFileRetained(ReplicationEvent e)
    {
    }

    public void onHeaderUpdated(ReplicationEvent e)
    {
    }

    public void onFileReceiving(ReplicationEvent e)
    {
    }
}
