package com.ixdaria.ani.fsutil;

import java.io.File;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterates over the names of the entries of a folder (java.io listing). A missing or unreadable
 * folder has no entries.
 */
public class FolderIterator implements Iterator
{
    private File[] files;
    private int index;

    private FolderIterator(String pathname)
    {
        files = new File(pathname).listFiles();
    }

    public static FolderIterator getInstance(String pathname)
    {
        return new FolderIterator(pathname);
    }

    public boolean hasNext()
    {
        return files != null && index < files.length;
    }

    public Object next()
    {
        if (!hasNext())
            throw new NoSuchElementException("[FolderIterator.next] No more elements");
        return files[index++].getName();
    }

    public void remove()
    {
        throw new UnsupportedOperationException("[FolderIterator.remove] not supported");
    }

    public void close()
    {
        files = null;
    }
}
