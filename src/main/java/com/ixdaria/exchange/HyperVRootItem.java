/*
 * Top item of the Hyper-V tree, typed "ROOT_TYPE" with an empty first field; getName returns its
 * label.
 */
package com.ixdaria.exchange;

public class HyperVRootItem extends HyperVBaseItem
{
    final HyperVRootNode owner;
    public HyperVRootItem(HyperVRootNode owner, String name)
    {
        super("", "ROOT_TYPE", name, name);
        this.owner = owner;
    }

    public String getName()
    {
        return getLabel();
    }
}
