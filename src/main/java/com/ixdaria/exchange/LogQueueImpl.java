/*
 * Every operation is passed to a LinkedBlockingQueue with Integer.MAX_VALUE capacity, which is
 * thread-safe, so the producer and the worker need no extra locking. A null entry throws
 * NullPointerException.
 */
package com.ixdaria.exchange;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * An unbounded LogQueue.
 */
public class LogQueueImpl implements LogQueue
{
    private LinkedBlockingQueue queue = new LinkedBlockingQueue();

    public void put(Object entry) throws InterruptedException
    {
        queue.put(entry);
    }

    public Object poll()
    {
        return queue.poll();
    }

    public void clear()
    {
        queue.clear();
    }

    public boolean add(Object entry)
    {
        return queue.add(entry);
    }

    public boolean isEmpty()
    {
        return queue.isEmpty();
    }
}
