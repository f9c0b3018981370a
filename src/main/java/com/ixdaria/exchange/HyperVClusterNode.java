/*
 * Cluster item in the Hyper-V tree that keeps the root panel that built it.
 */
package com.ixdaria.exchange;

public class HyperVClusterNode extends HyperVClusterItem
{
    final HyperVRootNode owner;
    public HyperVClusterNode(HyperVRootNode owner, String value)
    {
        super(value);
        this.owner = owner;
    }
}
