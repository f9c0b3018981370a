package com.ixdaria.exchange;

/**
 * A Hyper-V host (or a failover cluster node) at the top of the item paths.
 */
public class HyperVServerItem extends HyperVBaseItem
{
    public HyperVServerItem(String name)
    {
        super("", "SERVER_TYPE", name, name);
    }
}
