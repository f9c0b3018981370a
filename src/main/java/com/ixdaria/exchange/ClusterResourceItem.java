package com.ixdaria.exchange;

/**
 * A cluster resource read from the connected cluster (HyperVManager.toItem).
 */
public class ClusterResourceItem extends HyperVResourceItem
{
    public ClusterResourceItem(String basePath, String resourceType, String qualifiedName, String name)
    {
        super(basePath, resourceType, qualifiedName, name);
    }
}
