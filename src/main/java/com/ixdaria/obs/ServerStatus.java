package com.ixdaria.obs;

/**
 * Whether the server is stopping: requests that change backed-up data are refused then.
 */
public class ServerStatus
{
    private volatile boolean stopping = false;

    public boolean isStopping()
    {
        return stopping;
    }

    public boolean isStopped()
    {
        return stopping;
    }

    public void setStopping(boolean stopping)
    {
        this.stopping = stopping;
    }
}
