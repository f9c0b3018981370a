package com.ixdaria.afc.bfs;

/**
 * The result of removing or copying entries found by path.
 */
public class SearchResult extends BlockResult
{
    public SearchResult()
    {
    }
}
