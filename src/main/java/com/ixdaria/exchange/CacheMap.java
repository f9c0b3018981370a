package com.ixdaria.exchange;

/**
 * A cache of values by key that may hold a bounded number of entries.
 */
public interface CacheMap
{
    /**
     * True when the next new entry pushes the least recently used one out.
     */
    public boolean isFull();
}
