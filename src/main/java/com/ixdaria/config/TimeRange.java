/*
 * Read-only holder of a start and an end value stored as longs.
 */
package com.ixdaria.config;

/**
 * A time range
 */
public class TimeRange {
    private long start;
    private long end;
    
    public long getStart() {
        return start;
    }
    
    public long getEnd() {
        return end;
    }
}
