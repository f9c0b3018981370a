package com.ixdaria.obs;

/**
 * An Active Directory group that backup users can belong to.
 */
public class ADGroup
{
    private final long id;

    private final String name;

    public ADGroup(long id, String name)
    {
        this.id = id;
        this.name = name;
    }

    public long getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }
}
