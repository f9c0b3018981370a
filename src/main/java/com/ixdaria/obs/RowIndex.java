package com.ixdaria.obs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The in-memory index of the rows a disk table has written since it was opened: key to row. A
 * miss is no proof that the key is absent (BlockDB then scans the storage).
 */
public class RowIndex
{
    private final HashMap rows;

    private final BlockDB table;

    public RowIndex(int initialSize, BlockDB table)
    {
        this.rows = new HashMap(Math.max(16, initialSize));
        this.table = table;
    }

    /**
     * Indexes the row under its key; returns the number of rows now held for the key.
     */
    public synchronized int put(Key key, Row row)
    {
        rows.put(key, row);
        return 1;
    }

    public synchronized void remove(Key key, Row row)
    {
        rows.remove(key);
    }

    public synchronized Iterator find(Key key)
    {
        Row row = (Row) rows.get(key);
        return row == null ? Collections.EMPTY_LIST.iterator() : new ArrayList(Collections.singletonList(row)).iterator();
    }

    public synchronized void reset()
    {
        rows.clear();
    }

    public synchronized void clear()
    {
        rows.clear();
    }
}
