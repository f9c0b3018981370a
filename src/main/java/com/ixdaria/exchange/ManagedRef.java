package com.ixdaria.exchange;

import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.mo.ManagedEntity;
import com.vmware.vim25.mo.ServiceInstance;
import com.vmware.vim25.mo.util.MorUtil;

/**
 * A vSphere object offered as a restore target (cluster, host, resource pool or datastore): its
 * type and id, which resolve it against a logged-in service instance, its name and path, and
 * whether a VM can be placed on it.
 */
public class ManagedRef
{
    private String type;
    private String id;
    private String name;
    private String detail;
    private HostValidationResult status;
    private ManagedRef[] children;

    public ManagedRef(String type, String id, String name, String detail, HostValidationResult status, ManagedRef[] children)
    {
        this.type = type;
        this.id = id;
        this.name = name;
        this.detail = detail;
        this.status = status;
        this.children = children;
    }

    public ManagedEntity resolve(ServiceInstance si)
    {
        ManagedObjectReference mor = new ManagedObjectReference();
        mor.setType(type);
        mor.setVal(id);
        return MorUtil.createExactManagedEntity(si.getServerConnection(), mor);
    }

    public String getName()
    {
        return name;
    }

    public String getDisplayName()
    {
        return name;
    }

    /**
     * The object's inventory path, e.g. "dc1/host/cluster1".
     */
    public String getDetail()
    {
        return detail;
    }

    public HostValidationResult getStatus()
    {
        return status;
    }

    public boolean isUsable()
    {
        return status == HostValidationResult.Valid;
    }

    public boolean isAvailable()
    {
        return isUsable();
    }

    /**
     * The objects below this one that make it unusable, e.g. the hosts of a cluster.
     */
    public ManagedRef[] getChildren()
    {
        return children;
    }
}
