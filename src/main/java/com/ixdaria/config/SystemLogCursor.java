/*
 * Holds the paging request and the result of one SystemLog read. Offset and limit go in, and
 * readLogsInRange puts the entries and the position it reached back into the same object.
 */
package com.ixdaria.config;

import java.util.Collection;
import java.util.Vector;

/**
 * Contains a collection of log entries in a system log subset.
 */
public class SystemLogCursor {

	private long offset;
	private long limit;
	private Vector entries;
	private long position;

	public SystemLogCursor() {
		// Defaults to up to 100 entries from the start, with an empty list.
		this(0, 100, new Vector(1), 0);
	}

	public SystemLogCursor(
			int offset, 
			int limit, 
			Vector entries,
			long position) {
		this.offset = offset;
		this.limit = limit;
		this.entries = entries;
		this.position = position;
	}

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
     * Returns the stored Vector, so changes made by the caller show through.
     */
    public Collection getEntries() {
        return entries;
    }
}
