/*
 * Represents a VM known through a VirtualMachine managed object rather than a parsed config file.
 * The file set comes from the layout's config files; loadParameters reads the managed object ID,
 * uuid and name from the object; loadVmDisks lists one file per disk from the layout. The vm field
 * is assigned before resetFiles runs in the constructor, which resetFiles relies on.
 */
package com.ixdaria.exchange;

import com.vmware.vim25.VirtualMachineFileLayout;
import com.vmware.vim25.VirtualMachineFileLayoutDiskLayout;
import com.vmware.vim25.mo.VirtualMachine;

import java.util.ArrayList;
import java.util.Locale;

/**
 * A VM accessed through a <code>VirtualMachine</code> managed object.
 */
public class RemoteVm extends AbstractVm implements DateFormats {
    private VirtualMachine vm;

    /**
     * Create a new instance of <code>RemoteVm</code>
     */
    public RemoteVm(String path, VmwareConnection connection, VirtualMachine vm, AbstractEventSource options) {
        super(path, connection, options);
        this.vm = vm;

        resetFiles();
    }

    /**
     * Find the files in the VM directory.
     */
    @Override
    protected void resetFiles() {
        super.resetFiles();

        VirtualMachineFileLayout fl = vm.getLayout(); // get vm files

        // guest VM directory path
        String dir = getDirectory(path);
        String[] filePaths = fl.getConfigFile(); // get paths of vm config files

        if (filePaths != null) {
            for (String filePath : filePaths) {
                String directory = dir + connection.getSeparator(this) + filePath;

                if (!directory.toLowerCase(Locale.US).endsWith(".vmx")) {
                    files.add(new VmPath(directory));
                }
            }
        }
    }

    @Override
    public synchronized void loadParameters() throws VmException {
        if (debugMode) {
            System.out.println(DateUtil.getTimestamp() + "[GuestVMRemote.loadParameters]");
        }

        // Each lookup swallows its own failure, so one unreadable property does not stop the
        // others. The checks below then report the first empty value, in the order entity ID,
        // uuid, display name.
        try {
            entityId = vm.getMOR().getVal(); // Get the Managed Object Reference ID
        } catch (Throwable t) {}

        try {
            uuid = getVmUuid(vm);
        } catch (Throwable t) {}

        try {
            displayName = getVmName(vm);
        } catch (Throwable t) {}

        if ((entityId == null) || "".equals(entityId)) {
            errorMessage = "Cannot get entity ID from " + path;

            throw new VmException("[GuestVMRemote.loadParameters] " + errorMessage);
        } else if ((uuid == null) || "".equals(uuid)) {
            errorMessage = "Cannot get uuid from " + path;

            throw new VmException("[GuestVMRemote.loadParameters] " + errorMessage);
        } else if ((displayName == null) || "".equals(displayName)) {
            errorMessage = "Cannot get display name from " + path;

            throw new VmException("[GuestVMRemote.loadParameters] " + errorMessage);
        }
    }

    public static String getVmName(VirtualMachine vm) {
        // Returns null when no VM is given; otherwise the name passes through
        // NameUtils.normalizeName.
        return (vm != null) ? NameUtils.normalizeName(vm.getName()) : null;
    }

    public static String getVmUuid(VirtualMachine vm) {
        return (vm != null) ? vm.getConfig().getUuid() : null;
    }

    @Override
    public ArrayList loadVmDisks() {
        VirtualMachineFileLayout fl = vm.getLayout(); // Get vm files
        ArrayList vmFiles = new ArrayList();
        // Disks come from the managed object's layout rather than from config entries, so unlike
        // LocalVm no existence check is made.
        VirtualMachineFileLayoutDiskLayout[] dls = fl.getDisk();

        if (dls != null) {
            for (VirtualMachineFileLayoutDiskLayout dl : dls) {
                String[] diskFiles = dl.getDiskFile();

                // Only the first file of each disk is listed
                if (diskFiles != null && diskFiles.length > 0) {
                    vmFiles.add(toVmFile(new VmPath(diskFiles[0])));
                }
            }
        }

        return vmFiles;
    }
}
