/*
 * Group item that keeps its root panel and passes the given path twice to its base item.
 */
package com.ixdaria.exchange;

public class HyperVGroupNode extends HyperVGroupItem
{
    final HyperVRootNode owner;
    public HyperVGroupNode(HyperVRootNode owner, String value, String path)
    {
        super(value, path, path);
        this.owner = owner;
    }
}
