/*
 * Pairs a name with a millisecond time, read from the system clock when none is given; because
 * equality ignores the time, hash-based collections keep one entry per name.
 */
package com.ixdaria.exchange;

public class NamedTimestamp
{
    private String name;
    private long timestamp;
    
    public NamedTimestamp(String name)
    {
        this.name = name;
        // Read once at construction in epoch milliseconds, so it records when this instance was
        // created.
        timestamp = System.currentTimeMillis();
    }
    
    public NamedTimestamp(String name, long timestamp)
    {
        this.name = name;
        this.timestamp = timestamp;
    }
    
    public String getName()
    {
        return name;
    }
    
    public long getTimestamp()
    {
        return timestamp;
    }
    
    @Override
    public boolean equals(Object o)
    {
        // Equality uses the name only. Two instances with the same name but different timestamps
        // are equal.
        return(o!=null && o instanceof NamedTimestamp)?
                name.equals(((NamedTimestamp)o).getName()):false;
    }
    
    @Override
    public int hashCode()
    {
        return (name==null)?0:name.hashCode();
    }
}
