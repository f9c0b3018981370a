package com.ixdaria.exchange;

/**
 * The VMware host kinds a VMware backup set names by its version code (APPVERSION_...). Arrays
 * indexed by ordinal (DateFormats.localPlatforms, supportedTypes) follow this order.
 */
public enum VmwareUtil
{
    VM_ESX(true, "APPVERSION_ESX", "APPVERSION_ESX_V2"),
    VM_ESXI(true, "APPVERSION_ESXI", "APPVERSION_ESXI_V2"),
    VM_VCENTER(true, "APPVERSION_VCENTER", "APPVERSION_VCENTER_V2"),
    VM_SERVER(true, "APPVERSION_VMSERVER1", "APPVERSION_VMSERVER2"),
    VM_WORKSTATION(false, "APPVERSION_WORKSTATION", "APPVERSION_WORKSTATION8"),
    VM_PLAYER(false, "APPVERSION_PLAYER"),
    VM_FUSION(false, "APPVERSION_FUSION", "APPVERSION_FUSION5");

    private final boolean managed;
    private final String[] versions;

    VmwareUtil(boolean managed, String... versions)
    {
        this.managed = managed;
        this.versions = versions;
    }

    /**
     * Returns null for a code that names no VMware host.
     */
    public static VmwareUtil parseVersion(String version)
    {
        for (VmwareUtil type : values())
            for (String v : type.versions)
                if (v.equalsIgnoreCase(version))
                    return type;
        return null;
    }

    public static VmwareUtil getPlatformType(String version)
    {
        return parseVersion(version);
    }

    public static VmwareUtil resolveVersion(String version)
    {
        return parseVersion(version);
    }

    /**
     * A host managed through the vSphere API can drop a VM from its inventory.
     */
    public boolean canUnregister()
    {
        return managed;
    }

    public boolean isRemovable()
    {
        return managed;
    }

    public boolean supportsInventory()
    {
        return managed;
    }

    /**
     * The name of the host kind as the source tree shows it at its root (the text of its first
     * version code).
     */
    public String getPath()
    {
        return com.ixdaria.obc.core.ObcSession.getObcResources().getString(versions[0]);
    }
}
