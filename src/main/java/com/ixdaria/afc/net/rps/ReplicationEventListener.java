/*
 * Declares one callback for each kind of replication event, and each callback takes a
 * ReplicationEvent. ReplicationSession calls these on its registered listeners, choosing the
 * callback by an event type name.
 */
package com.ixdaria.afc.net.rps;

import java.util.EventListener;

import com.ixdaria.config.ReplicationEvent;

/**
 * Receives the events of a replication session.
 */
public interface ReplicationEventListener extends EventListener
{
    void onMessage(ReplicationEvent e);

    void onError(ReplicationEvent e);

    void onStatus(ReplicationEvent e);

    /**
     * ReplicationSession fires this only after the sender's negative length ends the file loop
     * normally, not when the session fails.
     */
    void onEnd(ReplicationEvent e);

    void onFileStart(ReplicationEvent e);

    void onFileReceived(ReplicationEvent e);

    void onProgress(ReplicationEvent e);

    void onFileDeleted(ReplicationEvent e);

    void onFileRetained(ReplicationEvent e);

    void onHeaderUpdated(ReplicationEvent e);

    void onFileReceiving(ReplicationEvent e);
}
