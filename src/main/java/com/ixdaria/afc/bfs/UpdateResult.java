package com.ixdaria.afc.bfs;

/**
 * The result of storing an updated file's block.
 */
public class UpdateResult extends BlockResult
{
    public UpdateResult()
    {
    }
}
