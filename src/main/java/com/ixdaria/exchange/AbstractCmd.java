package com.ixdaria.exchange;

/**
 * A command a task factory hands out for a backup set and releases again.
 */
public abstract class AbstractCmd
{
    /**
     * Frees what the command holds; called when the factory releases it.
     */
    public void close()
    {
    }
}
