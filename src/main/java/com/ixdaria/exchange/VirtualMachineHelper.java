package com.ixdaria.exchange;

import com.ixdaria.obc.core.ObcSession;

public class VirtualMachineHelper
{
    /**
     * Special system property for restore-alternate.
     *
     * The expected format of this system property:
     *   <vcenter_or_esxi>,<vm_hostname>,<vm_hostdomain>,<username>,<password>[,<esxi_or_vcenter>]
     */
    private static final String restoreAlt = System.getProperty("com.ixdaria.obc.core.bset.vm.vmware.vsphere.restorealt");

    /**
     * Checks if the given platform is "VMware Virtualization" and the hostname is a vSphere host.
     */
    public static boolean isVmwareVsphere(String platform, String hostname)
    {
        try
        {
            // The platform string must match exactly; only then is the host queried.
            if ("VMware Virtualization".equals(platform))
            {
                return VmwareConnection.isVsphereHost(hostname);
            }
        }
        catch (Exception x)
        {
            // treated as not vSphere
        }

        return false;
    }

    /**
     * Returns the VM description text.
     */
    public static String buildVmLabel(String vmname, String hostname, String description)
    {
        // Example: vmname "web01" and hostname "web01.lan" give the localized VIRTUAL_MACHINE
        // text, then ": web01 (web01.lan)". The hostname is shown only when it differs from
        // vmname. With both empty, only the description is returned.
        String vm = "";
        if (vmname != null && !"".equals(vmname))
        {
            vm += vmname;
            if (hostname != null && !"".equals(hostname) && !vmname.equals(hostname))
            {
                vm += " ("+hostname+")";
            }
        }
        else if (hostname != null && !"".equals(hostname))
        {
            vm += (hostname);
        }
        if (!"".equals(vm))
        {
            // Two CRLF pairs leave a blank line between the header and the description.
            vm = ObcSession.getObcResources().getMessage("VIRTUAL_MACHINE") + ": " + vm + "\r\n\r\n";
        }
        return vm + description;
    }

    /**
     * Returns the given VM info with its restore target overridden by the restore-alternate
     * system property, or the given object if the property is missing or incomplete.
     */
    public static VirtualMachineInfo applyRestoreOverride(VirtualMachineInfo vminfo)
    {
        VirtualMachineInfo newinfo = null;
        if (restoreAlt != null && !"".equals(restoreAlt))
        {
            String vchost, vmname, vmdomain, uname, upass, vtype, appversion;
            String[] alt = StringUtil.split(restoreAlt, ",");
            // Fewer than five comma-separated fields leaves the input unchanged. Fields beyond the
            // sixth are ignored.
            if (alt.length >= 5)
            {
                vchost = alt[0];
                vmname = alt[1];
                vmdomain = alt[2];
                uname = alt[3];
                upass = alt[4];
                // Without a sixth field, the original app version is kept.
                appversion = vminfo.getVersion();
                if (alt.length >= 6)
                {
                    vtype = alt[5];
                    // Matching is case-insensitive, so a sixth field of "ESXi" or "esxi-host"
                    // selects APPVERSION_ESXI_V2.
                    if (vtype.toLowerCase().contains("esxi"))
                    {
                        appversion = "APPVERSION_ESXI_V2";
                    }
                    else // anything else uses the vCenter app version
                    {
                        appversion = "APPVERSION_VCENTER_V2";
                    }
                }
                // A new object is built from the input's name, host, platform, and path. The input
                // itself is not modified.
                newinfo = new VirtualMachineInfo(vminfo.getName(), vminfo.getHost(),
                            vminfo.getPlatform(), appversion,
                            vminfo.getPath());
                AltRestoreTarget vmwareinfo = new AltRestoreTarget(vchost, vmname, vmdomain, uname, upass);
                newinfo.setVmwareInfo(vmwareinfo);
            }
        }
        if (newinfo == null)
        {
            // return the same vminfo object if there is no special system property or incomplete information
            newinfo = vminfo;
        }
        return newinfo;
    }
}
