package com.ixdaria.config;

import java.io.File;
import java.io.IOException;
import java.util.Collection;

/**
 * The user groups index: the same store as the policy groups' EntryIndex, over the user group file.
 */
public class HostIndex extends EntryIndex
{
    public HostIndex()
    {
        super();
    }

    public HostIndex(File file)
        throws IOException
    {
        super(file);
    }

    public HostIndex(HostIndex index)
    {
        super(index);
    }

    public Collection getHosts()
    {
        return getItems();
    }
}
