/*
 * A restore target carrying a name and optional references to a folder, host, resource pool and
 * datastore. Each find method resolves its reference through the container's service instance and
 * returns null when that reference was not given.
 */
package com.ixdaria.exchange;

import com.vmware.vim25.mo.ManagedEntity;

/**
 * Override this object to provide pre-set target
 */
public class VmEntityRef extends RestoreTarget
{
    protected String name = null;
    protected ManagedRef folderRef = null;
    protected ManagedRef hostRef = null;
    protected ManagedRef poolRef = null;
    protected ManagedRef datastoreRef = null;

    /**
     * Leaves the name and every reference null and does not touch defaultMode.
     */
    public VmEntityRef()
    {
    }

    public VmEntityRef(String nameIn, ManagedRef folderRefIn, ManagedRef hostRefIn, ManagedRef poolRefIn,
        ManagedRef datastoreRefIn)
    {
        // Marks a custom target. isDefaultTarget() still treats it as default when its path is null or
        // empty.
        defaultMode = false;
        name = nameIn;
        folderRef = folderRefIn;
        hostRef = hostRefIn;
        poolRef = poolRefIn;
        datastoreRef = datastoreRefIn;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String nameIn)
    {
        name = nameIn;
    }

    public ManagedRef getFolderRef()
    {
        return folderRef;
    }

    /**
     * findHost, findPool and findDatastore follow the same pattern; container must be non-null
     * whenever the reference is set, since getServiceInstance is called on it.
     */
    public ManagedEntity findFolder(ContainerItem container)
    {
        return folderRef != null ? folderRef.resolve(container.getServiceInstance()) : null;
    }

    public ManagedRef getHostRef()
    {
        return hostRef;
    }

    public ManagedEntity findHost(ContainerItem container)
    {
        return hostRef != null ? hostRef.resolve(container.getServiceInstance()) : null;
    }

    public ManagedRef getPoolRef()
    {
        return poolRef;
    }

    public ManagedEntity findPool(ContainerItem container)
    {
        return poolRef != null ? poolRef.resolve(container.getServiceInstance()) : null;
    }

    public ManagedRef getDatastoreRef()
    {
        return datastoreRef;
    }

    public ManagedEntity findDatastore(ContainerItem container)
    {
        return datastoreRef != null ? datastoreRef.resolve(container.getServiceInstance()) : null;
    }

}
