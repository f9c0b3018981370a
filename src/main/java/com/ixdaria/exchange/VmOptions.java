package com.ixdaria.exchange;

import java.util.ArrayList;

/**
 * The VM properties to fetch when a VM item is read from vSphere.
 */
public class VmOptions
{
    ArrayList keys = new ArrayList();

    public static VmOptions create()
    {
        return new VmOptions();
    }
}
