package com.ixdaria.afc.bfs;

import java.util.List;

/**
 * The name the newer listings give a FileSearchResult.
 */
public class FilePage extends FileSearchResult
{
    public FilePage(List items, long total)
    {
        super(items, total);
    }

    public List getItems()
    {
        return getEntries();
    }

    public long getTotal()
    {
        return getTotalCount();
    }
}
