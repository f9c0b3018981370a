package com.ixdaria.exchange;

/**
 * A cluster group holding a virtual machine; its id is the group's qualified name.
 */
public class ClusterGroupItem extends HyperVBaseItem
{
    public ClusterGroupItem(String basePath, String qualifiedName, String name)
    {
        super(basePath, "VM_TYPE", qualifiedName, name);
    }
}
