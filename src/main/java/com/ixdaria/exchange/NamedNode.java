package com.ixdaria.exchange;

import com.vmware.vim25.mo.ClusterComputeResource;
import com.vmware.vim25.mo.ComputeResource;
import com.vmware.vim25.mo.Datacenter;
import com.vmware.vim25.mo.Folder;
import com.vmware.vim25.mo.HostSystem;
import com.vmware.vim25.mo.ManagedEntity;
import com.vmware.vim25.mo.ResourcePool;
import com.vmware.vim25.mo.VirtualApp;
import com.vmware.vim25.mo.VirtualMachine;

import java.util.ArrayList;
import java.util.Arrays;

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

    // ---- the live inventory tree of the VMware source picker (VmwareRootNode, ExplorerNode) ----

    /**
     * The inventory path: the names from the top folder down to this object, "/"-separated; the
     * node's name when it has no object.
     */
    public String getPath()
    {
        if (entity == null)
            return originalName;
        String path = entity.getName();
        for (ManagedEntity p = entity.getParent(); p != null && p.getParent() != null; p = p.getParent())
            path = p.getName() + "/" + path;
        return path;
    }

    public String getSortName()
    {
        return getDisplayName();
    }

    /**
     * The node kind the tree picks its icon by (VmNodeType).
     */
    public String getTypeName()
    {
        if (entity instanceof Datacenter)
            return VmNodeType.DataCenter.toString();
        if (entity instanceof ClusterComputeResource)
            return VmNodeType.Cluster.toString();
        if (entity instanceof HostSystem || entity instanceof ComputeResource)
            return VmNodeType.Host.toString();
        if (entity instanceof VirtualApp)
            return VmNodeType.VApp.toString();
        if (entity instanceof ResourcePool)
            return VmNodeType.ResourcePool.toString();
        if (entity instanceof VirtualMachine)
            return VmNodeType.Vm.toString();
        return VmNodeType.GeneralFolder.toString();
    }

    public boolean hasChildren()
    {
        return entity instanceof Folder || entity instanceof Datacenter || entity instanceof ComputeResource
            || entity instanceof ResourcePool;
    }

    public boolean isLeaf()
    {
        return !hasChildren();
    }

    public boolean isFolder()
    {
        return !isLeaf();
    }

    public ArrayList getChildren()
    {
        return getChildren(false);
    }

    /**
     * The objects below this one in the inventory; selected is not used for an inventory object.
     */
    public ArrayList getChildren(boolean selected)
    {
        ArrayList children = new ArrayList();
        try
        {
            ManagedEntity[] list = null;
            if (entity instanceof Folder)
                list = ((Folder) entity).getChildEntity();
            else if (entity instanceof Datacenter)
                list = new ManagedEntity[] { ((Datacenter) entity).getVmFolder(), ((Datacenter) entity).getHostFolder() };
            else if (entity instanceof ComputeResource)
            {
                ArrayList l = new ArrayList(Arrays.asList(((ComputeResource) entity).getHosts()));
                l.add(((ComputeResource) entity).getResourcePool());
                list = (ManagedEntity[]) l.toArray(new ManagedEntity[l.size()]);
            }
            else if (entity instanceof ResourcePool)
            {
                ArrayList l = new ArrayList(Arrays.asList(((ResourcePool) entity).getResourcePools()));
                l.addAll(Arrays.asList(((ResourcePool) entity).getVMs()));
                list = (ManagedEntity[]) l.toArray(new ManagedEntity[l.size()]);
            }
            for (int i = 0; list != null && i < list.length; i++)
                if (list[i] != null)
                    children.add(new NamedNode(container, list[i].getName(), hostName, list[i]));
        }
        catch (Exception e)
        {
            // an object the host no longer answers for lists nothing
        }
        return children;
    }
}
