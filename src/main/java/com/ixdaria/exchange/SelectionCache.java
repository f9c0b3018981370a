package com.ixdaria.exchange;

import java.util.ArrayList;

/**
 * The entries selected in the Hyper-V resource tree, kept while the tree is reloaded; the tree
 * clears them when it is shown again in the resource view.
 */
public class SelectionCache
{
    private static final ArrayList entries = new ArrayList();

    public static ArrayList getEntries()
    {
        return entries;
    }
}
