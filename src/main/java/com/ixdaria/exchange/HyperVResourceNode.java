/*
 * Resource item that keeps its root panel; isFile picks type "F" (VHD icon) or "T" (directory
 * icon).
 */
package com.ixdaria.exchange;

public class HyperVResourceNode extends HyperVResourceItem
{
    final HyperVRootNode owner;
    public HyperVResourceNode(HyperVRootNode owner, String value, String path, boolean isFile)
    {
        super(value, isFile ? "F" : "T", path, path);
        this.owner = owner;
    }
}
