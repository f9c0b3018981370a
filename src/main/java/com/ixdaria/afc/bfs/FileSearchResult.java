package com.ixdaria.afc.bfs;

import java.util.List;

/**
 * One page of a listing or search: its entries (BackupFileInfo) and the number of entries of the
 * whole listing.
 */
public class FileSearchResult
{
    private final List entries;

    private final long totalCount;

    public FileSearchResult(List entries, long totalCount)
    {
        this.entries = entries;
        this.totalCount = totalCount;
    }

    public List getEntries()
    {
        return entries;
    }

    public long getTotalCount()
    {
        return totalCount;
    }

    /** The entries, when they are the stored versions of one file */
    public List getVersions()
    {
        return getEntries();
    }
}
