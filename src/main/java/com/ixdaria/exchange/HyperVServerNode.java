/*
 * Server item in the Hyper-V tree that keeps the root panel that built it.
 */
package com.ixdaria.exchange;

public class HyperVServerNode extends HyperVServerItem
{
    final HyperVRootNode owner;
    public HyperVServerNode(HyperVRootNode owner, String value)
    {
        super(value);
        this.owner = owner;
    }
}
