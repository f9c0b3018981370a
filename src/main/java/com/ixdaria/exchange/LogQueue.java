package com.ixdaria.exchange;

/**
 * A queue of pending entries that a producer fills and a worker drains.
 */
public interface LogQueue
{
    public void put(Object entry) throws InterruptedException;

    /**
     * The oldest entry, or null when the queue is empty.
     */
    public Object poll();

    public void clear();

    public boolean add(Object entry);

    public boolean isEmpty();
}
