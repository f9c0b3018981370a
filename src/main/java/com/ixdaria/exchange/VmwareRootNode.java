/*
 * Tree browser panel for a VMware backup set, plus the icon tables shared by VMware tree nodes.
 * createRootNode picks the root label and icon from the backup set's app version, merges the
 * included and excluded items into the list handed to the root ExplorerNode, and loads children
 * only when a connection is set. The static lookups map app versions, file name suffixes and node
 * type names to icons. Each lookup has a fallback rather than null: iconEsxi for versions,
 * iconFile for files and iconFolder for types.
 */
package com.ixdaria.exchange;

import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class VmwareRootNode extends TreeBrowserPanel implements DateFormats
{
    /**
     * Hypervisor product icons, chosen by getIconForVersion; iconEsxi is also the default root
     * icon and the fallback for unknown versions. Every image is loaded while the class
     * initialises, and getResource yields null for a missing image, which ImageIcon cannot accept.
     */
    protected static final Icon iconEsxi = new ImageIcon(VmwareRootNode.class.getResource("/images/node_vmwareESX-i.gif"));
    protected static final Icon iconFusion = new ImageIcon(VmwareRootNode.class.getResource("/images/node_vmwareFusion.gif"));
    protected static final Icon iconPlayer = new ImageIcon(VmwareRootNode.class.getResource("/images/node_vmwarePlayer.gif"));
    protected static final Icon iconServer = new ImageIcon(VmwareRootNode.class.getResource("/images/node_vmwareServer.gif"));
    protected static final Icon iconWorkstation =
        new ImageIcon(VmwareRootNode.class.getResource("/images/node_vmwareWorkstation.gif"));

    // VMWare Nodes
    protected static final Icon iconFolderOpen =
        new ImageIcon(VmwareRootNode.class.getResource("/images/node_vmware_folder-open.gif"));
    /**
     * Fallback of getIconForType for unknown types and the icon of GeneralFolder nodes; it is
     * built from its own image with iconFolderOpen as a second image.
     */
    protected static final Icon iconFolder = new FallbackIcon(VmwareRootNode.class
                                                                       .getResource("/images/node_vmware_folder.gif"),
                                                           iconFolderOpen);
    /**
     * Datacenter, host folder and cluster types each map to a single fixed image.
     */
    protected static final Icon iconDatacenter =
        new ImageIcon(VmwareRootNode.class.getResource("/images/node_vmware_datacenter.gif"));
    protected static final Icon iconHostFolder =
        new ImageIcon(VmwareRootNode.class.getResource("/images/node_vmware_hostFolder.gif"));
    protected static final Icon iconCluster =
        new ImageIcon(VmwareRootNode.class.getResource("/images/node_vmware_cluster.gif"));
    protected static final Icon iconHostDisconnected =
        new ImageIcon(VmwareRootNode.class.getResource("/images/node_vmware_host-disconnected.gif"));
    protected static final Icon iconHostNotResponding =
        new ImageIcon(VmwareRootNode.class.getResource("/images/node_vmware_host-notResponding.gif"));
    /**
     * Built with the not-responding and disconnected images; used for both RootServer and Host
     * types.
     */
    protected static final Icon iconHost = new ToggleIcon(VmwareRootNode.class
                                                                       .getResource("/images/node_vmware_host.gif"),
                                                       iconHostNotResponding, iconHostDisconnected);
    protected static final Icon iconResourcePool =
        new ImageIcon(VmwareRootNode.class.getResource("/images/node_vmware_resourcePool.gif"));
    protected static final Icon iconVAppRunning =
        new ImageIcon(VmwareRootNode.class.getResource("/images/node_vmware_vApp-running.gif"));
    protected static final Icon iconVAppSuspended =
        new ImageIcon(VmwareRootNode.class.getResource("/images/node_vmware_vApp-suspended.gif"));
    /**
     * Built from the base vApp image with the running and suspended images.
     */
    protected static final Icon iconVApp = new ToggleIconSwapped(VmwareRootNode.class
                                                                          .getResource("/images/node_vmware_vApp.gif"),
                                                             iconVAppRunning, iconVAppSuspended);
    /**
     * On and suspended images passed to iconVm below.
     */
    protected static final Icon iconVmOn =
        new ImageIcon(VmwareRootNode.class.getResource("/images/node_vmware_vm-on.gif"));
    protected static final Icon iconVmSuspended =
        new ImageIcon(VmwareRootNode.class.getResource("/images/node_vmware_vm-suspended.gif"));
    /**
     * Public, and reused as iconVmxFile and for Vm, VddkVm and "VMFOLDER_NODE" types.
     */
    public static final Icon iconVm = new ToggleIconSwapped(VmwareRootNode.class
                                                                            .getResource("/images/node_vmware_vm.gif"),
                                                           iconVmOn, iconVmSuspended);
    protected static final Icon iconVmFolder =
        new ImageIcon(VmwareRootNode.class.getResource("/images/node_vmware_vmFolder.gif"));
    protected static final Icon iconFolderVmOpen =
        new ImageIcon(VmwareRootNode.class.getResource("/images/node_vmware_folder-vm-open.gif"));
    /**
     * Used for GeneralVmFolder types, while iconVmFolder serves VmFolder types.
     */
    protected static final Icon iconFolderVm = new FallbackIcon(VmwareRootNode.class
                                                                          .getResource("/images/node_vmware_folder-vm.gif"),
                                                             iconFolderVmOpen);
    /**
     * Also serves .vmtx files through iconVmtxFile.
     */
    protected static final Icon iconVmTemplate =
        new ImageIcon(VmwareRootNode.class.getResource("/images/node_vmware_vmTemplate.gif"));

    // Storage
    protected static final Icon iconDatastoreFolder =
        new ImageIcon(VmwareRootNode.class.getResource("/images/node_vmware_datastoreFolder.gif"));
    /**
     * Datastore, datastore folder and datastore cluster types each map to their own icon.
     */
    protected static final Icon iconDatastore =
        new ImageIcon(VmwareRootNode.class.getResource("/images/node_vmware_datastore.gif"));
    protected static final Icon iconDatastoreCluster =
        new ImageIcon(VmwareRootNode.class.getResource("/images/node_vmware_datastoreCluster.gif"));

    // Network
    protected static final Icon iconNetworkFolder =
        new ImageIcon(VmwareRootNode.class.getResource("/images/node_vmware_networkFolder.gif"));
    /**
     * Each network node type has its own icon; SwitchNetwork uses the standard-switch image.
     */
    protected static final Icon iconDistributedPortGroup =
        new ImageIcon(VmwareRootNode.class.getResource("/images/node_vmware_distributedPortGroup.gif"));
    protected static final Icon iconStandardSwitchNetwork =
        new ImageIcon(VmwareRootNode.class.getResource("/images/node_vmware_standardSwitchNetwork.gif"));
    protected static final Icon iconUplinkPortGroup =
        new ImageIcon(VmwareRootNode.class.getResource("/images/node_vmware_uplinkPortGroup.gif"));
    protected static final Icon iconDistributedSwitch =
        new ImageIcon(VmwareRootNode.class.getResource("/images/node_vmware_vSphereDistributedSwitch.gif"));

    // Settings
    protected static final Icon iconSettingsFolder =
        new ImageIcon(VmwareRootNode.class.getResource("/images/node_vmware_settingsFolder.gif"));
    /**
     * Setting icons map to the VCenter* node types in getIconForType, e.g. VCenterLicensing to the
     * licensing image.
     */
    protected static final Icon iconCustomAttributesSetting =
        new ImageIcon(VmwareRootNode.class.getResource("/images/node_vmware_customAttributesSetting.gif"));
    protected static final Icon iconCustomizationSpecsSetting =
        new ImageIcon(VmwareRootNode.class.getResource("/images/node_vmware_customizationSpecsSetting.gif"));
    protected static final Icon iconHostProfilesSetting =
        new ImageIcon(VmwareRootNode.class.getResource("/images/node_vmware_hostProfilesSetting.gif"));
    protected static final Icon iconLicensingSetting =
        new ImageIcon(VmwareRootNode.class.getResource("/images/node_vmware_licensingSetting.gif"));
    protected static final Icon iconMessageOfTheDaySetting =
        new ImageIcon(VmwareRootNode.class.getResource("/images/node_vmware_messageOfTheDaySetting.gif"));
    protected static final Icon iconRolesSetting =
        new ImageIcon(VmwareRootNode.class.getResource("/images/node_vmware_rolesSetting.gif"));
    protected static final Icon iconScheduledTasksSetting =
        new ImageIcon(VmwareRootNode.class.getResource("/images/node_vmware_scheduledTasksSetting.gif"));
    protected static final Icon iconServerSetting =
        new ImageIcon(VmwareRootNode.class.getResource("/images/node_vmware_serverSetting.gif"));
    protected static final Icon iconVmStorageProfilesSetting =
        new ImageIcon(VmwareRootNode.class.getResource("/images/node_vmware_vmStorageProfilesSetting.gif"));

    /**
     * Fallback of getFileIcon for null, blank or unrecognised file names.
     */
    protected static final Icon iconFile = new ImageIcon(VmwareRootNode.class.getResource("/images/node_vmware_file.gif"));
    /**
     * Suffix icons used by getFileIcon; iconFlpFile also serves VmFloppyDrive types, and
     * iconVmdkFile serves VmHardDisk and VddkVmHardDisk types.
     */
    protected static final Icon iconFlpFile =
        new ImageIcon(VmwareRootNode.class.getResource("/images/node_vmware_flpFile.gif"));
    protected static final Icon iconIsoFile =
        new ImageIcon(VmwareRootNode.class.getResource("/images/node_vmware_isoFile.gif"));
    protected static final Icon iconLogFile =
        new ImageIcon(VmwareRootNode.class.getResource("/images/node_vmware_logFile.gif"));
    protected static final Icon iconNvramFile =
        new ImageIcon(VmwareRootNode.class.getResource("/images/node_vmware_nvramFile.gif"));
    protected static final Icon iconVmdkFile =
        new ImageIcon(VmwareRootNode.class.getResource("/images/node_vmware_vmdkFile.gif"));
    protected static final Icon iconVmsnFile =
        new ImageIcon(VmwareRootNode.class.getResource("/images/node_vmware_vmsnFile.gif"));
    /**
     * File icons that reuse node icons, so a .vmtx file looks like a template and a .vmx file
     * looks like a VM.
     */
    protected static final Icon iconVmtxFile = iconVmTemplate;
    protected static final Icon iconVmxFile = iconVm;
    protected static final Icon iconVpfFile =
        new ImageIcon(VmwareRootNode.class.getResource("/images/node_vmware_vpfFile.gif"));

    /**
     * Null leaves the root node without loaded children.
     */
    protected VmwareConnection connection;

    @Override
    protected ExplorerTreeNode createRootNode()
    {
        // Defaults used when there is no backup set or when resolving its version fails.
        String root = "VMware Virtualization";
        Icon icon = iconEsxi;
        boolean isVisible = true;
        if (backupSet != null) {
            String sVersion = backupSet.getAppVersion();
            try {
                // An unsupported version hides the root but still builds the tree.
                if (VmwareConnection.isUnsupportedVersion(sVersion))
                    isVisible = false;
                else {
                    icon = getIconForVersion(sVersion);
                    // If getIconForVersion succeeds and resolveVersion then throws, the new icon
                    // stays with the default label, since the catch below ignores every Throwable.
                    root = VmwareUtil.resolveVersion(sVersion).getPath();
                }
            } catch (Throwable t) {
            }
        }
        // Applied whether or not a backup set exists.
        tree.setRootVisible(isVisible);
        ArrayList selectedItems = null;
        if (backupSet !=null) {
            ArrayList items = backupSet.getIncludedItems();
            // Copied so the merge below does not change the list the backup set returned;
            // selectedItems stays null when both lists are empty.
            if (items !=null && items.size() > 0)
                selectedItems = new ArrayList(items);

            // excluded items are shown in the tree as well
            items = backupSet.getExcludedItems();
            if (items != null && items.size() > 0) {
                if (selectedItems == null)
                    selectedItems = new ArrayList(items);
                else
                    selectedItems.addAll(items);
            }
        }
        ExplorerNode result = new ExplorerNode(connection, backupSet, icon, root,
                                  true, false, canSelect(), true, selectedItems);
        // without a connection the children are not loaded
        if (connection == null)
            return result;
        result.loadChildNodes();
        return result;
    }

    /**
     * Case-insensitive match of the version string against fixed names. vCenter and the listed ESX
     * and ESXi names share iconEsxi, and unknown versions also fall back to it. Example:
     * "appversion_fusion5" matches APPVERSION_FUSION5 and yields iconFusion.
     */
    public static Icon getIconForVersion(String sVersion)
    {
        Icon result;
        // equalsIgnoreCase is false for null, so a null version reaches the final else.
        if ("APPVERSION_VCENTER".equalsIgnoreCase(sVersion) ||
            "APPVERSION_ESX".equalsIgnoreCase(sVersion) ||
            "APPVERSION_ESXI".equalsIgnoreCase(sVersion) ||
            "APPVERSION_ESX_V2".equalsIgnoreCase(sVersion) ||
            "APPVERSION_ESXI_V2".equalsIgnoreCase(sVersion))
            result = iconEsxi;
        else if ("APPVERSION_FUSION".equalsIgnoreCase(sVersion) ||
                 "APPVERSION_FUSION5".equalsIgnoreCase(sVersion))
            result = iconFusion;
        else if ("APPVERSION_PLAYER".equalsIgnoreCase(sVersion))
            result = iconPlayer;
        else if ("APPVERSION_VMSERVER1".equalsIgnoreCase(sVersion) ||
                 "APPVERSION_VMSERVER2".equalsIgnoreCase(sVersion))
            result = iconServer;
        else if ("APPVERSION_WORKSTATION".equalsIgnoreCase(sVersion) ||
                 "APPVERSION_WORKSTATION8".equalsIgnoreCase(sVersion))
            result = iconWorkstation;
        else
            result = iconEsxi;
        return result;
    }

    /**
     * Trims and lower-cases the name, then tests fixed suffixes in order. For example, "
     * Disk1.VMDK " becomes "disk1.vmdk" and yields iconVmdkFile, while null, blank or other names
     * such as "notes.txt" yield iconFile.
     */
    public static Icon getFileIcon(String fileName)
    {
        if (fileName != null) {
            fileName = fileName.trim();
            if (!"".equals(fileName)) {
                fileName = fileName.toLowerCase();
                // Each suffix includes the dot, so "x.vmx" matches .vmx but "x.vmxf" matches
                // nothing and gets iconFile.
                if (fileName.endsWith(".flp"))
                    return iconFlpFile;
                else if (fileName.endsWith(".iso"))
                    return iconIsoFile;
                else if (fileName.endsWith(".log"))
                    return iconLogFile;
                else if (fileName.endsWith(".nvram"))
                    return iconNvramFile;
                else if (fileName.endsWith(".vmdk"))
                    return iconVmdkFile;
                else if (fileName.endsWith(".vmsn"))
                    return iconVmsnFile;
                else if (fileName.endsWith(".vmtx"))
                    return iconVmtxFile;
                else if (fileName.endsWith(".vmx"))
                    return iconVmxFile;
                else if (fileName.endsWith(".vpf"))
                    return iconVpfFile;
            }
        }
        return iconFile;
    }

    /**
     * Compares sType with the toString of each VmNodeType constant, then with the
     * "HYPERVISOR_NODE", "VMFOLDER_NODE" and "VMFILE_NODE" strings. sItem is read only for file
     * types, where it is the file name passed to getFileIcon, and for "HYPERVISOR_NODE", where it
     * is the version passed to getIconForVersion. Null or unmatched types give iconFolder, so the
     * result is never null.
     */
    public static Icon getIconForType(String sItem, String sType)
    {
        // RootFolder shows iconEsxi whatever the version, RootServer and Host share iconHost, and
        // the Vddk variants of the VM, hard disk and file types share the icons of their plain
        // types.
        if (VmNodeType.GeneralFolder.toString().equals(sType))
            return iconFolder;
        else if (VmNodeType.RootFolder.toString().equals(sType))
            return iconEsxi;
        else if (VmNodeType.RootServer.toString().equals(sType))
            return iconHost;
        else if (VmNodeType.HostFolder.toString().equals(sType))
            return iconHostFolder;
        else if (VmNodeType.DataCenter.toString().equals(sType))
            return iconDatacenter;
        else if (VmNodeType.Cluster.toString().equals(sType))
            return iconCluster;
        else if (VmNodeType.VApp.toString().equals(sType))
            return iconVApp;
        else if (VmNodeType.ResourcePool.toString().equals(sType))
            return iconResourcePool;
        else if (VmNodeType.Host.toString().equals(sType))
            return iconHost;
        else if (VmNodeType.Vm.toString().equals(sType) ||
                 VmNodeType.VddkVm.toString().equals(sType))
            return iconVm;
        else if (VmNodeType.VmFloppyDrive.toString().equals(sType))
            return iconFlpFile;
        else if (VmNodeType.VmHardDisk.toString().equals(sType) ||
                 VmNodeType.VddkVmHardDisk.toString().equals(sType))
            return iconVmdkFile;
        else if (VmNodeType.VmFolder.toString().equals(sType))
            return iconVmFolder;
        else if (VmNodeType.GeneralVmFolder.toString().equals(sType))
            return iconFolderVm;
        else if (VmNodeType.VmTemplate.toString().equals(sType))
            return iconVmTemplate;
        else if (VmNodeType.DatastoreFolder.toString().equals(sType))
            return iconDatastoreFolder;
        else if (VmNodeType.DatastoreCluster.toString().equals(sType))
            return iconDatastoreCluster;
        else if (VmNodeType.Datastore.toString().equals(sType))
            return iconDatastore;
        else if (VmNodeType.NetworkFolder.toString().equals(sType))
            return iconNetworkFolder;
        else if (VmNodeType.SwitchNetwork.toString().equals(sType))
            return iconStandardSwitchNetwork;
        else if (VmNodeType.DistributedSwitch.toString().equals(sType))
            return iconDistributedSwitch;
        else if (VmNodeType.UplinkPortGroup.toString().equals(sType))
            return iconUplinkPortGroup;
        else if (VmNodeType.DistributedPortGroup.toString().equals(sType))
            return iconDistributedPortGroup;
        else if (VmNodeType.SettingsFolder.toString().equals(sType))
            return iconSettingsFolder;
        else if (VmNodeType.VCenterLicensing.toString().equals(sType))
            return iconLicensingSetting;
        else if (VmNodeType.VCenterServerSettings.toString().equals(sType))
            return iconServerSetting;
        else if (VmNodeType.VCenterCustomAttributes.toString().equals(sType))
            return iconCustomAttributesSetting;
        else if (VmNodeType.VCenterMessageOfTheDay.toString().equals(sType))
            return iconMessageOfTheDaySetting;
        else if (VmNodeType.VCenterRoles.toString().equals(sType))
            return iconRolesSetting;
        else if (VmNodeType.VCenterScheduledTasks.toString().equals(sType))
            return iconScheduledTasksSetting;
        else if (VmNodeType.VCenterHostProfiles.toString().equals(sType))
            return iconHostProfilesSetting;
        else if (VmNodeType.File.toString().equals(sType) ||
                 VmNodeType.VddkFile.toString().equals(sType))
            return getFileIcon(sItem);
        else if ("HYPERVISOR_NODE".equals(sType))
            return getIconForVersion(sItem);
        else if ("VMFOLDER_NODE".equals(sType))
            return iconVm;
        else if ("VMFILE_NODE".equals(sType))
            return getFileIcon(sItem);
        // Reached for null or unmatched types, so these look the same as GeneralFolder nodes.
        return iconFolder;
    }
}
