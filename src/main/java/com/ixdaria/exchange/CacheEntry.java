/*
 * A mutable key and value pair held by a cache; key and value can be replaced only from within
 * this package, through setKey and setValue.
 */
package com.ixdaria.exchange;

import java.util.Comparator;

/**
 * A key and its value in a cache.
 */
public class CacheEntry
{
    public static final Comparator KEY_ORDER = new EntryKeyComparator();

    Comparable key;
    Object value;

    CacheEntry( Comparable key, Object value )
    {
        this.key = key;
        this.value = value;
    }

    public Comparable getKey()
    {
        return key;
    }

    public Object getValue()
    {
        return value;
    }

    void setKey( Comparable key )
    {
        this.key = key;
    }

    void setValue( Object value )
    {
        this.value = value;
    }
}
