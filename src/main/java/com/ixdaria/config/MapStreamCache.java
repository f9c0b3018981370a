/*
 * A LinkedHashMap in access order: each get or put moves its entry to the end, so iteration runs
 * from least to most recently used.
 */
package com.ixdaria.config;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * A stream cache on a map kept in access order.
 */
public class MapStreamCache extends LinkedHashMap implements StreamCache
{
    public MapStreamCache()
    {
        this(1024);
    }

    public MapStreamCache(int capacity)
    {
        // The true flag selects access order over insertion order.
        super(capacity, 0.75f, true);
    }

    /**
     * Copies each mapping into a CacheEntry and reverses the list when newest first is asked. A
     * LinkedHashSet is returned so that order is kept.
     */
    public Collection entries(boolean mostRecentFirst)
    {
        List list = new ArrayList();
        for (Iterator i = entrySet().iterator(); i.hasNext();)
        {
            Map.Entry e = (Map.Entry) i.next();
            list.add(new CacheEntry(e.getKey(), e.getValue()));
        }
        if (mostRecentFirst)
            Collections.reverse(list);
        return new LinkedHashSet(list);
    }
}
