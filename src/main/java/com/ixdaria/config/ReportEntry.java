/*
 * Holds a timestamp, a name, an enabled flag and a list of items behind plain accessors. The
 * no-argument constructor uses the current time, the name "Default", disabled and a new empty
 * list.
 */
package com.ixdaria.config;

import java.util.ArrayList;

public class ReportEntry
{
    private long timestamp;
    private String name;
    private boolean enabled;
    private ArrayList items;
    
    public ReportEntry()
    {
        this(System.currentTimeMillis(), "Default", false, new ArrayList());
    }
    
    public ReportEntry(long timestamp, String name, boolean enabled, ArrayList items)
    {
        this.timestamp = timestamp;
        this.name = name;
        this.enabled = enabled;
        // The list is stored by reference, so the caller and this entry share it.
        this.items = items;
    }
    
    public void setTimestamp(long timestamp)
    {
        this.timestamp = timestamp;
    }
    
    public long getTimestamp()
    {
        return timestamp;
    }
    
    public void setName(String name)
    {
        this.name = name;
    }
    
    public String getName()
    {
        return name;
    }
    
    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }
    
    public boolean isEnabled()
    {
        return enabled;
    }
    
    public void addItem(Object item)
    {
        items.add(item);
    }
    
    public ArrayList getItems()
    {
        // Returns that same shared list, so changes made through it show up in the entry.
        return items;
    }
}
