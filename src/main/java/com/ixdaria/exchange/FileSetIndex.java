package com.ixdaria.exchange;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * A sorted index of entries kept for one job (restored paths, changed files, mail items), named
 * after its file in the job's folder. Keys are compared as the key class does. It holds at most
 * the entry limit it is given (isFull tells when it is reached).
 */
public class FileSetIndex
{
    private final String name;
    private final File dir;
    private final int maxEntries;
    private final TreeMap entries = new TreeMap();

    public FileSetIndex(Object owner, File dir, String name, Class keyClass, Class valueClass, boolean create,
        boolean unique, String mode, int fileSize, int blockSize, short keySize, int valueSize, byte depth,
        int fanOut, int minFill, int maxEntries, int flushSize)
    {
        this.dir = dir;
        this.name = name;
        this.maxEntries = maxEntries;
    }

    public String getName()
    {
        return name;
    }

    public File getFile()
    {
        return dir == null ? new File(name) : new File(dir, name);
    }

    public synchronized void put(Object key, Object value)
    {
        entries.put(key, value);
    }

    public synchronized Object get(Object key)
    {
        return entries.get(key);
    }

    public synchronized Object remove(Object key)
    {
        return entries.remove(key);
    }

    public synchronized boolean contains(Object key)
    {
        return entries.containsKey(key);
    }

    /**
     * Adds an entry under itself as key.
     */
    public synchronized void add(Object entry)
    {
        entries.put(entry, entry);
    }

    public synchronized void addEntry(Object key, Object value)
    {
        entries.put(key, value);
    }

    /**
     * The first entry whose key is not below the given one, or null.
     */
    public synchronized Object seek(Object key)
    {
        Map.Entry e = entries.ceilingEntry(key);
        return e == null ? null : e.getValue();
    }

    public synchronized boolean isFull()
    {
        return maxEntries > 0 && entries.size() >= maxEntries;
    }

    public synchronized int size()
    {
        return entries.size();
    }

    /**
     * The values in key order (a copy, so the index may change while it is read).
     */
    public synchronized Iterator iterator()
    {
        Collection values = new ArrayList(entries.values());
        return values.iterator();
    }

    /**
     * Entries are kept in memory; nothing is pending after a put.
     */
    public void flush()
    {
    }

    public synchronized void close()
    {
        entries.clear();
    }
}
