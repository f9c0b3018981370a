package com.ixdaria.exchange;

/**
 * Kinds of nodes in a VMware backup set and in a vSphere inventory tree.
 */
public enum VmNodeType
{
    RootServer, RootFolder, DataCenter, Cluster, Host, HostFolder, ResourcePool, VApp,
    Datastore, DatastoreCluster, DatastoreFolder, NetworkFolder, SwitchNetwork, DistributedSwitch,
    DistributedPortGroup, UplinkPortGroup, GeneralFolder, GeneralVmFolder, SettingsFolder,
    VmFolder, VmHiddenFolder, Vm, VmTemplate, VmHardDisk, VmFloppyDrive, File,
    VddkVm, VddkVmHardDisk, VddkFile,
    VCenterCustomAttributes, VCenterHostProfiles, VCenterLicensing, VCenterMessageOfTheDay,
    VCenterRoles, VCenterScheduledTasks, VCenterServerSettings
}
