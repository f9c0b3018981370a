package com.ixdaria.exchange;

/**
 * A cluster resource; its type is the cluster resource type, e.g. "Physical Disk".
 */
public class HyperVResourceItem extends HyperVBaseItem
{
    public HyperVResourceItem(String basePath, String resourceType, String qualifiedName, String name)
    {
        super(basePath, resourceType, qualifiedName, name);
    }
}
