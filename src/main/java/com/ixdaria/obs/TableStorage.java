package com.ixdaria.obs;

import java.io.IOException;
import java.io.InputStream;
import java.util.SortedMap;

/**
 * Where a BlockDB table keeps its rows when it is not in memory.
 */
public abstract class TableStorage
{
    /** A key after every other key (the upper end of a full scan) */
    public static final Key MAX_KEY = new Key()
    {
        public int compareTo(Object o)
        {
            return o == this ? 0 : 1;
        }
    };

    /** The row found for a key */
    public static class Entry
    {
        private final Row row;

        public Entry(Row row)
        {
            this.row = row;
        }

        public Row getRow()
        {
            return row;
        }
    }

    public abstract Entry find(Key key) throws KeyNotFoundException;

    public abstract void insert(Key key, Row row) throws IOException;

    public abstract void update(Row row) throws IOException;

    public abstract void delete(Row row) throws IOException;

    public abstract void commit() throws IOException;

    public abstract void rollback() throws IOException;

    public abstract void close(boolean commit) throws IOException;

    public abstract void dispose();

    public abstract InputStream openStream(boolean includeHeader);

    public abstract void flush() throws IOException;

    public abstract void rebuild();

    public abstract int size();

    public abstract void releaseIfIdle(long lastAccessTime);

    public abstract boolean hasIndex();

    /** The rows in key order (a live view) */
    public abstract SortedMap getRows();
}
