package com.ixdaria.exchange;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The connection handed to the Exchange library: the nodes selected for a restore and the
 * listeners told about database state changes.
 */
public class ExchangeConfig implements ExchangeConnection
{
    private ArrayList listeners = new ArrayList();
    private ArrayList nodes = new ArrayList();

    public void addListener(ExchangeDatabaseListener listener)
    {
        listeners.add(listener);
    }

    public void addNode(String path)
    {
        nodes.add(path);
    }

    public void removeNode(String path)
    {
        nodes.remove(path);
    }

    public ArrayList getNodes()
    {
        return nodes;
    }

    // Called by the library as the database changes state

    public void fireDismounted(BackupSetEvent event)
    {
        for (Iterator it = listeners.iterator(); it.hasNext();)
            ((ExchangeDatabaseListener) it.next()).onDismountSuccessful(event);
    }

    public void fireMounted(BackupSetEvent event)
    {
        for (Iterator it = listeners.iterator(); it.hasNext();)
            ((ExchangeDatabaseListener) it.next()).onMountSuccess(event);
    }

    public void fireSuspended(BackupSetEvent event)
    {
        for (Iterator it = listeners.iterator(); it.hasNext();)
            ((ExchangeDatabaseListener) it.next()).onDatabaseSuspended(event);
    }

    public void fireResumed(BackupSetEvent event)
    {
        for (Iterator it = listeners.iterator(); it.hasNext();)
            ((ExchangeDatabaseListener) it.next()).onDatabaseResumed(event);
    }
}
