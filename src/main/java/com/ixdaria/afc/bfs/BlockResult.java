package com.ixdaria.afc.bfs;

import java.util.ArrayList;

/**
 * What storing the entries of a block gave: the set's totals afterwards, the entries stored and
 * the failures of single entries.
 */
public class BlockResult
{
    private FileAttributes attributes = new FileAttributes();
    private final ArrayList fileEntries = new ArrayList();
    private final ArrayList errors = new ArrayList();
    private final ArrayList removedEntries = new ArrayList();

    public BlockResult()
    {
    }

    public FileAttributes getAttributes()
    {
        return attributes;
    }

    public void setAttributes(FileAttributes attributes)
    {
        this.attributes = attributes;
    }

    public ArrayList getFileEntries()
    {
        return fileEntries;
    }

    /** The entries a block put in the queue, which a refusal (quota) takes back out */
    public ArrayList getRemovedEntries()
    {
        return removedEntries;
    }

    public ArrayList getErrors()
    {
        return errors;
    }
}
