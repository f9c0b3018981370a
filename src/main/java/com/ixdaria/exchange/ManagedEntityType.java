package com.ixdaria.exchange;

/**
 * Kinds of vSphere objects a restore node stands for.
 */
public enum ManagedEntityType
{
    Folder, Datacenter, HostSystem, ResourcePool, Datastore, VirtualMachine, VirtualMachineVddk, File
}
