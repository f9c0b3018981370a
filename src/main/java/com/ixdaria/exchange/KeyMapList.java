package com.ixdaria.exchange;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Entries kept in the order of a comparator, so that they are found by binary search.
 */
public class KeyMapList extends ArrayList
{
    private final Comparator comparator;

    /**
     * The owner is the node the list belongs to, null for a stand-alone list.
     */
    public KeyMapList(Object owner, Comparator comparator, int capacity)
    {
        super(capacity);
        this.comparator = comparator;
    }

    /**
     * The entry's index, or (-(insertion point) - 1) when it is not in the list.
     */
    public int binarySearch(Object entry)
    {
        return Collections.binarySearch(this, entry, comparator);
    }
}
