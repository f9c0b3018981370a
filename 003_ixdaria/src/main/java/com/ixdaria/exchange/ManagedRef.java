package com.ixdaria.exchange;

import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.mo.ManagedEntity;
import com.vmware.vim25.mo.ServiceInstance;
import com.vmware.vim25.mo.util.MorUtil;

/**
 * A vSphere object kept by type and id, resolved against a logged-in service instance.
 */
public class ManagedRef
{
    private String type;
    private String id;

    public ManagedRef(String type, String id)
    {
        this.type = type;
        this.id = id;
    }

    public ManagedEntity resolve(ServiceInstance si)
    {
        ManagedObjectReference mor = new ManagedObjectReference();
        mor.setType(type);
        mor.setVal(id);
        return MorUtil.createExactManagedEntity(si.getServerConnection(), mor);
    }
}
