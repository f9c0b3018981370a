package com.ixdaria.config;

import java.io.File;
import java.io.IOException;
import java.util.Collection;

/**
 * <p>
 * Class that encapsulates reading and writing of entries
 * loaded from the entry indexes.
 *
 */
public class EntryListStore extends ReportStore
{
    /**
     * Creates an <code>EntryListStore</code> object.
     */
    public EntryListStore()
    {
        super();
    }
    
    /**
     * Creates an <code>EntryListStore</code> object
     * with the specified configuration file.
     * @param file File object containing the 
     * configuration information.
     * @exception IOException when IO error occurred.
     */
    public EntryListStore(File file) throws IOException
    {
        super(file);
    }

	/**
	 * Returns the items loaded into this store.
	 * @return the collection containing the items.
	 */
	public Collection getEntries()
	{
        // Returns the items loaded by ReportStore. Nothing is filtered here.
        return getItems();
	}
}
