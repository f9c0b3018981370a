package com.ixdaria.config;

import java.io.File;
import java.io.IOException;
import java.util.Collection;

public class EntryIndex extends ReportStore
{
    private static long lastUpdate = -1;
       
    /**
     * Creates an <code>EntryIndex</code> object.
     */
    public EntryIndex()
    {
        super();
        // Touches the entry configuration through the registry after the store is set up.
        ServiceRegistry.getEntryConfig();
    }
    
    /**
     * Creates an <code>EntryIndex</code> object
     * with the specified configuration file.
     * @param file File object containing the 
     * configuration information.
     * @exception IOException when IO error occurred.
     */
    public EntryIndex(File file) throws IOException
    {
        super(file);
        ServiceRegistry.getEntryConfig();
    }
    
    public EntryIndex(EntryIndex index)
    {
        super();
        // Takes its items from the given index through getItems and setItems.
        setItems(index.getItems());
    }
    
    public Collection loadEntries() throws IOException
    {
        // isStale always returns false, so this never reloads and returns this object's own items.
        if(isStale())
        {       
            ServiceRegistry.reloadEntryIndex();
        }
        return getItems();
    }
    
	/**
	 * Checks if the entry index needs to be reloaded.
	 * @return always false.
	 */
	public static boolean isStale()
	{
        ServiceRegistry.getEntryConfig();
        
        // Always returns false.
        return false;
	}
}
