package com.ixdaria.exchange;

/**
 * A virtual disk of a VM as VDDK opens it: its device index and its key, the disk's datastore
 * path.
 */
public class VddkDiskRef extends NamedNode
{
    private int index;
    private String key;

    public VddkDiskRef(ContainerItem container, int index, String key)
    {
        super(container, key, container.getHostName(), null);
        this.index = index;
        this.key = key;
    }

    public int getIndex()
    {
        return index;
    }

    public String getKey()
    {
        return key;
    }
}
