package com.ixdaria.exchange;

/**
 * BoundedList is used to maintain a list of items up to a given capacity.
 * 
 */
public class BoundedList extends SortedLinkedMap
{
    private final int capacity;

    public BoundedList()
    {
        this(1024);
    }

    /**
     * Capacity also goes to the superclass. This class only reports fullness and refuses no
     * additions.
     */
    public BoundedList(int capacity)
    {
        super(capacity);
        this.capacity = capacity;
    }


    /**
     * isFull determines whether the map has reached its capacity.
     * 
     * @return whether the number of entries has reached the capacity.
     */
    public synchronized boolean isFull()
    {
        // Full once the entry count reaches capacity. A capacity of 0 or less is always full.
        return (capacity <= sortedEntries.size());
    }

}
