package com.ixdaria.exchange;

/**
 * Settings of the restore run that the Hyper-V restore reads.
 */
public class ObrEnv
{
    public static final boolean debug = "true".equalsIgnoreCase(System.getProperty("com.ixdaria.afc.msvm.debug"));

    /**
     * True when the Hyper-V host already lists a virtual machine under this id.
     */
    public static boolean isRegisteredVm(String vmId)
    {
        return HyperVManager.instance != null && HyperVManager.instance.findItem(vmId) != null;
    }
}
