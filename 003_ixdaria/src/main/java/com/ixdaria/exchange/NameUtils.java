package com.ixdaria.exchange;

/**
 * Names of VMware backup tree nodes ("Vm-" + uuid) and of VMs as vSphere reports them.
 */
public class NameUtils
{
    public static String buildNodeName(String type, String name)
    {
        return type + "-" + name;
    }

    /**
     * vSphere escapes "%", "/" and "\" in entity names as %25, %2f and %5c.
     */
    public static String normalizeName(String name)
    {
        return name.replace("%2f", "/").replace("%2F", "/").replace("%5c", "\\").replace("%5C", "\\").replace("%25", "%");
    }
}
