package com.ixdaria.exchange;

/**
 * A failover cluster, named by its qualified name.
 */
public class HyperVClusterItem extends HyperVBaseItem
{
    public HyperVClusterItem(String qualifiedName)
    {
        super("", "CLUSTER_TYPE", qualifiedName, qualifiedName);
    }
}
