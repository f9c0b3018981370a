package com.ixdaria.config;

/**
 * A key and value of a stream cache.
 */
public class CacheEntry
{
    private Object key;
    private Object value;

    public CacheEntry(Object key, Object value)
    {
        this.key = key;
        this.value = value;
    }

    public Object getKey()
    {
        return key;
    }

    public Object getValue()
    {
        return value;
    }
}
