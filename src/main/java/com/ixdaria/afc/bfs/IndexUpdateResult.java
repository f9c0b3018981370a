package com.ixdaria.afc.bfs;

import java.util.ArrayList;

/**
 * The result of a continuous (CDP) move: the entries it put in the queue, which a refusal
 * deletes again.
 */
public class IndexUpdateResult extends BlockResult
{
    public IndexUpdateResult()
    {
    }

    public ArrayList getFilesToDelete()
    {
        return getRemovedEntries();
    }
}
