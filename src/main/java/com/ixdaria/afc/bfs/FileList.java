package com.ixdaria.afc.bfs;

import java.util.ArrayList;

/**
 * The entries a continuous (CDP) request stored, with the set's totals afterwards.
 */
public class FileList extends BlockResult
{
    public FileList()
    {
    }

    public ArrayList getEntries()
    {
        return getFileEntries();
    }
}
