package com.ixdaria.exchange;

/**
 * A cluster group holding a virtual machine; its id is the group's qualified name.
 */
public class HyperVGroupItem extends HyperVBaseItem
{
    public HyperVGroupItem(String basePath, String qualifiedName, String name)
    {
        super(basePath, "VM_TYPE", qualifiedName, name);
    }
}
