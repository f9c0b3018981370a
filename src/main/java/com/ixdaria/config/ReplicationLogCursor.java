/*
 * Carries paging state into ReplicationLog.readLogsInRange and results back out. The caller sets
 * offset and limit, and the read replaces entries and position on this same object before
 * returning it.
 */
package com.ixdaria.config;

import java.util.Collection;
import java.util.Vector;

/**
 * Contains a collection of entries in a replication log subset.
 */
public class ReplicationLogCursor {

    private long offset;
	private long limit;
	private Vector entries;
	private long position;

	public ReplicationLogCursor() {
		// Defaults to the first 100 entries from offset 0, with an empty result.
		this(0, 100, new Vector(1), 0);
	}

	public ReplicationLogCursor(int offset,
								int limit,
								Vector entries,
								long position) {
		this.offset = offset;
		this.limit = limit;
		this.entries = entries;
		this.position = position;
    }

    // -------------------------- Public Methods -----------------------------------------------------
    
    public void setPosition(long position) {
    	this.position = position;
    }
    
    public long getPosition() {
    	return position;
    }
    
    public void setOffset(long offset) {
    	this.offset = offset;
    }
    
    public long getOffset() {
    	return offset;
    }
    
    /**
     * Stored as a long but narrowed to int when read, so values beyond the int range wrap.
     */
    public void setLimit(long limit) {
    	this.limit = limit;
    }
    
    public long getLimit() {
    	return limit;
    }
    
    public void setEntries(Vector entries) {
        this.entries = entries;
    }
    
    /**
     * Returns the stored Vector itself, not a copy.
     */
    public Collection getEntries() {
        return entries;
    }
}
