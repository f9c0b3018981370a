package com.ixdaria.exchange;

import com.vmware.vim25.mo.ManagedEntity;

/**
 * A named vSphere object and the entity found for it, or null when none was found.
 */
public class ResourceRef
{
    private String name;
    private ManagedEntity ref;

    public ResourceRef(String name, ManagedEntity ref)
    {
        this.name = name;
        this.ref = ref;
    }

    public String getName()
    {
        return name;
    }

    public ManagedEntity getRef()
    {
        return ref;
    }
}
