package com.ixdaria.ars;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * A list that keeps its elements in the order of its comparator.
 */
public class SortedList extends ArrayList
{
    private Comparator order;

    public SortedList(Comparator order)
    {
        this.order = order;
    }

    public boolean add(Object o)
    {
        int idx = Collections.binarySearch(this, o, order);
        super.add(idx < 0 ? -idx - 1 : idx, o);
        return true;
    }
}
