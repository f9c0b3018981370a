/*
 * Walks the entries of a SortedLinkedMap's circular list starting after the header, forward or
 * backward, and returns the entry nodes themselves. The upcoming node is recomputed lazily from
 * the last returned one, so remove() can unlink the current node without losing its place.
 */
package com.ixdaria.exchange;

import java.util.Iterator;

class NodeIterator
    implements Iterator

{
    private boolean ascending;

    private LinkedEntry last;

    private LinkedEntry next;

    final SortedLinkedMap map;

    public NodeIterator(SortedLinkedMap sortedMap, boolean ascending)
    {
        map = sortedMap;
        this.ascending = ascending;
        if (ascending)
            next = sortedMap.header.next;
        else
            next = sortedMap.header.prev;
    }

    public boolean hasNext()
    {
        // The header marks the end of the circle; a null next means next() or remove() already
        // consumed it.
        if (next != map.header && next != null)
            return true;
        // Derives the following node from the last returned node's link in the chosen direction.
        if (last != null)
        {
            if (ascending)
                next = last.next;
            else
                next = last.prev;
            return next != map.header && next != null;
        } else
        {
            return false;
        }
    }

    public Object next()
    {
        if (hasNext())
        {
            last = next;
            next = null;
            return last;
        } else
        {
            // At the end this returns null rather than throwing NoSuchElementException.
            return null;
        }
    }

    public void remove()
    {
        if (last != null)
        {
            // Captures the successor before unlinking, because the removed node's key and value
            // are cleared afterwards.
            hasNext();
            map.removeNode(last);
            last.setKey((Comparable)null);
            last.setValue(null);
        }
    }
}
