package com.ixdaria.exchange;

import com.vmware.vim25.mo.ManagedEntity;

/**
 * A node of a VMware backup set resolved against a vSphere container: the name it was backed up
 * under, the name it is restored as, and the vSphere object already there under that name, if
 * any. This base stands for inventory objects (datacenters, folders, hosts, pools, datastores),
 * which are restored by being there.
 */
public class NamedNode
{
    protected ContainerItem container;
    protected String originalName;
    protected String displayName;
    protected String hostName;
    protected ManagedEntity entity;
    protected boolean newItem = false;

    public NamedNode(ContainerItem container, String name, String hostName, ManagedEntity entity)
    {
        this.container = container;
        this.originalName = name;
        this.displayName = name;
        this.hostName = hostName;
        this.entity = entity;
    }

    public String getOriginalName()
    {
        return originalName;
    }

    public String getDisplayName()
    {
        return displayName;
    }

    public String getHostName()
    {
        return hostName;
    }

    public ManagedEntity getEntity()
    {
        return entity;
    }

    public ManagedEntity getTargetFolder()
    {
        return entity;
    }

    public ManagedEntity getTargetPool()
    {
        return null;
    }

    /**
     * Called by the container when the item is restored under a new name.
     */
    void setDisplayName(String name)
    {
        displayName = name;
        entity = null;
        newItem = true;
    }

    public boolean isNewItem()
    {
        return newItem;
    }

    /**
     * The backup holds what this node needs.
     */
    public boolean isPresent()
    {
        return true;
    }

    public boolean matchesEntity(ManagedEntity other)
    {
        return other != null && entity != null && other.getMOR().getVal().equals(entity.getMOR().getVal());
    }

    public boolean needsRemove()
    {
        return false;
    }

    public boolean canRemove()
    {
        return false;
    }

    public boolean isSkippable()
    {
        return true;
    }

    public boolean needsVddk()
    {
        return false;
    }

    public boolean isRestorable()
    {
        return entity != null;
    }

    /**
     * An inventory object that exists needs nothing restored.
     */
    public boolean restoreTo(ManagedEntity target, boolean replace, boolean overwrite)
    {
        return true;
    }

    public boolean restoreTo(ManagedEntity folder, ManagedEntity pool, boolean overwrite)
    {
        return entity != null;
    }
}
