package com.ixdaria.obs;

/**
 * Counts the ad files served since the server started.
 */
public class AdStatistics
{
    private long accessCount;

    public synchronized void recordAccess()
    {
        accessCount++;
    }

    public synchronized long getAccessCount()
    {
        return accessCount;
    }
}
