package com.ixdaria.obs;

import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.SortedMap;

/**
 * The rows of a BlockDB table from min to max in key order. A null min starts at the first row;
 * a null max stops after the rows of min itself; excludeMax leaves out the rows of max. remove()
 * deletes the last row returned from the table.
 */
public class RangeIterator implements Iterator
{
    private final BlockDB table;

    private final Iterator rows;

    private Row last;

    public RangeIterator(BlockDB table, Key min, Key max, boolean excludeMax)
    {
        this.table = table;
        SortedMap map = table.isInMemory() ? (SortedMap) table.getMemoryMap() : table.getStorage().getRows();
        SortedMap range;
        if (max == null)
            range = min == null ? map : map.subMap(min, nextOf(map, min));
        else if (min == null)
            range = excludeMax ? map.headMap(max) : headIncluding(map, max);
        else
            range = excludeMax ? map.subMap(min, max) : subIncluding(map, min, max);
        this.rows = new java.util.ArrayList(range.values()).iterator();
    }

    private static Object nextOf(SortedMap map, Key key)
    {
        // the first key after key, or MAX_KEY: subMap(key, next) holds the rows of key only
        Iterator i = map.tailMap(key).keySet().iterator();
        while (i.hasNext())
        {
            Object k = i.next();
            if (map.comparator().compare(k, key) > 0)
                return k;
        }
        return TableStorage.MAX_KEY;
    }

    private static SortedMap headIncluding(SortedMap map, Key max)
    {
        return max == TableStorage.MAX_KEY ? map : map.headMap(nextOf(map, max));
    }

    private static SortedMap subIncluding(SortedMap map, Key min, Key max)
    {
        return map.subMap(min, max == TableStorage.MAX_KEY ? TableStorage.MAX_KEY : nextOf(map, max));
    }

    public boolean hasNext()
    {
        return rows.hasNext();
    }

    public Object next()
    {
        if (!rows.hasNext())
            throw new NoSuchElementException();
        last = (Row) rows.next();
        return last;
    }

    public void remove()
    {
        if (last == null)
            throw new IllegalStateException();
        table.deleteRow(last);
        last = null;
    }
}
