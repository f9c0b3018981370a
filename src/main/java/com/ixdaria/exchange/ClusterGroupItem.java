package com.ixdaria.exchange;

/**
 * A cluster group read from the connected cluster (HyperVManager.toItem).
 */
public class ClusterGroupItem extends HyperVGroupItem
{
    public ClusterGroupItem(String basePath, String qualifiedName, String name)
    {
        super(basePath, qualifiedName, name);
    }
}
