package com.ixdaria.afc.bfs;

import java.util.List;

/**
 * One page of a listing: its entries (BackupFileInfo) and the number of entries of the whole
 * listing.
 */
public class FilePage
{
    private final List items;

    private final long total;

    public FilePage(List items, long total)
    {
        this.items = items;
        this.total = total;
    }

    public List getItems()
    {
        return items;
    }

    public long getTotal()
    {
        return total;
    }
}
