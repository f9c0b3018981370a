package com.ixdaria.exchange;

import java.util.Iterator;
import java.util.LinkedHashSet;

public abstract class SortedLinkedMap implements CacheMap
{

    /**
     * All entries, kept sorted by key so that they can be found by binary search.
     */
    protected KeyMapList sortedEntries;
    /**
     * Head node of the circular doubly-linked list of entries in most-recently-used order. The
     * most recently used entry follows the head.
     */
    protected LinkedEntry header;

    public SortedLinkedMap( int maxSize )
    {
        this.sortedEntries = new KeyMapList( null, CacheEntry.KEY_ORDER, maxSize );
        this.header = new LinkedEntry( null, null, null, null );
        this.header.prev = this.header.next = this.header;
    }

    public Iterator iterator()
    {
        return new NodeIterator( this , true );
    }

    public Iterator iterator( boolean sorted )
    {
        return new NodeIterator( this , sorted );
    }

    /**
     * Gets a value. Updates the queue so that the entry becomes the most recently used. If the
     * key has no value associated with it, returns NULL.
     * 
     * @param key Key to retrieve value for.
     * @return Value to which the key is mapped.
     */
    public synchronized Object get( Comparable key )
    {
        LinkedEntry rv = findEntry( key );
        if ( rv == null )
        {
            return null;
        }
        else
        {
            // Move value to head of queue if this is not already the case
            moveToFront( rv );
            return rv.getValue();
        }
    }

    /**
     * Add a key/value to the map. If the key already exists, the old value will be replaced by the
     * new value.
     * 
     * @param key Key used to identify value.
     * @param value Value to be stored.
     * @return The least recently used entry if it was evicted, else NULL.
     */
    public synchronized LinkedEntry put( Comparable key, Object value )
    {
        return putEntry( key, value, 0, 0 );
    }

    /**
     * Add a key/value to the map. If the key already exists, the old value will be replaced by the
     * new value. If the map is full, the least recently used entry is evicted.
     * 
     * @param key Key used to identify value.
     * @param value Value to be stored.
     * @param priority Priority stored with the entry.
     * @param expectedWeight Weight stored with the entry.
     * @return The least recently used entry if it was evicted, else NULL.
     */
    synchronized LinkedEntry putEntry(
            Comparable key,
            Object value,
            int priority,
            long expectedWeight )
    {
        // First see if we can find the value in the recently accessed list

        LinkedEntry newValue;
        LinkedEntry mruEntry = findInRecent( key );
        if ( mruEntry != null )
        {
            // The key is in the recently accessed list;
            // overwrite the old value.

            newValue = mruEntry;

            // Update the value.
            newValue.setValue( value );
            newValue.setPriority( priority );
            newValue.setWeight( expectedWeight );

            // Move value to head of queue if this is not already the case
            moveToFront( newValue );

            return null;
        }

        // See if we can find the old value in the sorted list
        newValue = new LinkedEntry( key, null );
        int sortedValuesIdx = sortedEntries.binarySearch( newValue );
        if ( sortedValuesIdx >= 0 )
        {
            // The key is already associated with a value; overwrite the old value

            newValue = ( LinkedEntry ) sortedEntries.get( sortedValuesIdx );

            // Update the value.
            newValue.setValue( value );
            newValue.setPriority( priority );
            newValue.setWeight( expectedWeight );

            // Move value to head of queue if this is not already the case
            moveToFront( newValue );

            return null;
        }

        boolean forceExpel = this.isFull();

        // A new key: insert a new entry.

        int newArrayIdx = -sortedValuesIdx - 1; // the expected insertion index

        newValue = new LinkedEntry( key, value, priority, expectedWeight );

        // Insert the value into the sorted list.
        sortedEntries.add( newArrayIdx, newValue );

        // Insert the value as a new entry at the head of the recently accessed queue.
        moveToFront( newValue );

        if ( !forceExpel )
            return null;

        // The map is full: evict the least recently used entry.

        LinkedEntry evicted = this.header.prev;

        if ( evicted != this.header )
        {
            removeNode( evicted );
        }

        return evicted;
    }

    /**
     * Remove and return the value identified by given key. If no value is found associated with
     * key, return NULL.
     * 
     * @param key Key expected to be associated with the value to be removed.
     * @return Target value, or NULL if there is none.
     */
    public synchronized Object remove( Comparable key )
    {
        // Check recent entries.

        LinkedEntry mru = findInRecent( key );
        if ( mru == null )
        {
            mru = new LinkedEntry( key, null );
        }

        // Look in the sorted list
        int index = sortedEntries.binarySearch( mru );
        if ( index >= 0 )
        {
            // TARGET FOUND
            LinkedEntry removed = ( LinkedEntry ) sortedEntries.remove( index );
            // remove mru link if any
            removed.unlink();
            Object value;
            value = removed.getValue();
            // Make old entry elligible for garbage collection.
            removed.setKey( null );
            removed.setValue( null );
            return value;
        }

        // TARGET NOT FOUND

        return null;
    }

    /**
     * Lists copies of all entries.
     * 
     * @param mostRecentFirst if true, starts with the most recently used entry, else with the
     *        least recently used.
     * @return Copies of the entries in queue order.
     */
    public synchronized LinkedHashSet entries( boolean mostRecentFirst )
    {
        LinkedHashSet copies = new LinkedHashSet( sortedEntries.size() );
        if ( mostRecentFirst )
        {
            LinkedEntry pos = header.next;
            while ( pos != header )
            {
                copies.add( new LinkedEntry( (String)pos.getKey(), pos.getValue() ) );
                pos = pos.next;
            }
        }
        else
        {
            LinkedEntry pos = header.prev;
            while ( pos != header )
            {
                copies.add( new LinkedEntry( (String)pos.getKey(), pos.getValue() ) );
                pos = pos.prev;
            }
        }
        return copies;
    }

    /**
     * Removes all entries and unlinks the queue.
     */
    public synchronized void clear()
    {
        LinkedEntry pos = this.header.next;
        while ( pos != header )
        {
            LinkedEntry nextObj = pos.next; // We must save this
            pos.setKey( null );
            pos.setValue( null );
            pos.prev = null;
            pos.next = null;

            pos = nextObj;
        }
        header.prev = header.next = this.header;
        sortedEntries.clear();
    }

    /**
     * Gets the size of the map.
     * 
     * @return Number of entries.
     */
    public synchronized int size()
    {
        return sortedEntries.size();
    }

    /**
     * Move entry to the most-recently-used end of the queue, right after the header.
     * 
     * @param entry entry in the MRU queue
     */
    private void moveToFront( LinkedEntry entry )
    {
        if ( entry == null )
        {
            return;
        }
        if ( entry == this.header.next )
        {
            // Already at the head of the queue, just touch it
            entry.touch();
            return;
        }
        // Remove and then add to the head
        entry.unlink();
        header.insertAfter( entry );
    }

    /**
     * Called during GC.
     */
    @Override
    protected void finalize()
    {
        // Release the mru queue to allow GC of all entries
        this.clear();
    }

    /**
     * Removes an entry from the MRU queue and from the sorted list.
     * 
     * @param entry MRU queue node
     * @return the value of the removed entry
     */
    synchronized Object removeNode( LinkedEntry entry )
    {
        if ( entry == null )
        {
            return null;
        }
        entry.unlink();
        sortedEntries.remove( entry );
        return entry.getValue();
    }

    synchronized LinkedEntry findEntry( Comparable key )
    {
        // Search in the recently accessed entries.
        LinkedEntry mru = findInRecent( key );
        // Was the key in the MRU?
        if ( mru != null )
        {
            return mru;
        }
        // Look in the sorted list.
        int index = sortedEntries.binarySearch( new LinkedEntry( key, null ) );
        if ( index >= 0 )
        {
            return ( LinkedEntry ) sortedEntries.get( index );
        }
        return null;
    }

    /**
     * Look for a given key among the first entries of the recently accessed queue.
     * 
     * @param key Key to be matched.
     * @return the matching entry.
     */
    private LinkedEntry findInRecent( Object key )
    {
        // Check between 2 and 16 entries, about one per 1024 entries in the map.
        int count = Math.min( Math.max( 2, sortedEntries.size() >> 10 ), 16 );
        LinkedEntry iter = this.header.next;
        for ( int i = 0; i < count && iter != header; ++i, iter = iter.next )
        {
            if ( iter.getKey().equals( key ) )
            {
                // Found.
                return iter;
            }
        }
        return null;
    }
}
