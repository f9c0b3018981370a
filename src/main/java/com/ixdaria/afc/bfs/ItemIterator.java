package com.ixdaria.afc.bfs;

import java.util.Iterator;
import java.util.List;

/**
 * The items (BackupFileInfo) of a folder of a backup set.
 */
public class ItemIterator implements Iterator
{
    private final Iterator items;

    public ItemIterator(List items)
    {
        this.items = items.iterator();
    }

    public boolean hasNext()
    {
        return items.hasNext();
    }

    public Object next()
    {
        return items.next();
    }

    public void remove()
    {
        throw new UnsupportedOperationException();
    }
}
