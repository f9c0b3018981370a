package com.ixdaria.config;

/**
 * A held lock: its key and the time it was taken (LockTimestampComparator).
 */
public class DistCacheLock
{
    private String key;

    private long timestamp;

    public DistCacheLock(String key, long timestamp)
    {
        this.key = key;
        this.timestamp = timestamp;
    }

    public String getKey()
    {
        return key;
    }

    public long getTimestamp()
    {
        return timestamp;
    }
}
