/*
 * Cache entry that is also a node of a doubly linked list, carrying a last-access time, a priority
 * and a weight. The list pointers and fields are volatile, so writes to them are visible to other
 * threads.
 */
package com.ixdaria.exchange;

public class LinkedEntry extends CacheEntry
{
    volatile long accessTime;
    volatile LinkedEntry next;
    volatile LinkedEntry prev;
    volatile int priority;
    volatile long weight;

    LinkedEntry( Comparable key, Object value )
    {
        this( key, value, null, null, 0, 0L );
    }

    LinkedEntry( Comparable key, Object value, int priority, long weight )
    {
        this( key, value, null, null, priority, weight );
    }

    LinkedEntry( Comparable key, Object value, LinkedEntry prev, LinkedEntry next )
    {
        this( key, value, prev, next, 0, 0L );
    }

    LinkedEntry( Comparable id, Object value, LinkedEntry prev, LinkedEntry next, int priority,
        long weight )
    {

        super( id, value );
        this.prev = prev;
        this.next = next;
        // Access time starts at creation; insertAfter and touch reset it later.
        accessTime = System.currentTimeMillis();

        this.priority = priority;
        this.weight = weight;
    }

    // Detach this entry from the doubly linked list
    void unlink()
    {
        if( prev != null )
        {
            prev.next = next;
        }
        if( next != null )
        {
            next.prev = prev;
        }

        // Neighbours are joined first, then this entry's own pointers are cleared so the detached
        // entry holds no references into the list.
        next = null;
        prev = null;
    }

    // Insert the given entry right after this one in the doubly linked list.
    void insertAfter( LinkedEntry e )
    {
        // This entry must already have a non-null next, since thisNext is dereferenced below.
        LinkedEntry thisNext = this.next;

        this.next = e;
        thisNext.prev = e;

        e.next = thisNext;
        e.prev = this;

        // Insertion counts as an access, so the new entry's time is the moment it was linked.
        e.accessTime = System.currentTimeMillis();
    }

    // Record the current time as the last access time.
    public void touch()
    {
        accessTime = System.currentTimeMillis();
    }

    void setPriority( int priority )
    {
        // Negative priorities are ignored and the old value kept; zero is accepted.
        if( priority < 0 )
        {
            return;
        }

        this.priority = priority;
    }

    void setWeight( long weight )
    {
        this.weight = weight;
    }

}
