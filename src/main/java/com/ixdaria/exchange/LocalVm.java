/*
 * Reads a VM's settings and disks from its .vmx text file through the connection. The constructor
 * records the VM files: the .vmx plus any .vmxf, .vmsd and .nvram siblings that exist.
 * loadParameters then sets displayName and a uuid reformatted from uuid.bios, and loadVmDisks
 * reads the file again to list disks attached through IDE, SATA or SCSI entries. Failures in
 * loadParameters set errorMessage and reach the caller as VmException.
 */
package com.ixdaria.exchange;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * A VM whose configuration is read from a .vmx file.
 */
class LocalVm extends AbstractVm {

    public LocalVm(String path, VmwareConnection connection, AbstractEventSource options) {
        super(path, connection, options);

        resetFiles();
    }

    /**
     * Find the files in the VM directory.
     */
    @Override
    protected void resetFiles() {
        super.resetFiles();

        // VM config path without the "vmx" extension
        String directory = path.substring(0, path.length() - 3);

        // Sibling names replace the trailing "vmx" with another extension, so "/vms/web/web.vmx"
        // yields "/vms/web/web.vmxf", ".vmsd" and ".nvram". Each check has its own guard, so an
        // error on one sibling only leaves that sibling out.
        try {
            directory += "vmxf";

            if (connection.exists(directory)) {
                files.add(new VmPath(directory));
            }
        } catch (Exception ignored) {}

        try {
            directory = path.substring(0, path.length() - 3) + "vmsd";

            if (connection.exists(directory)) {
                files.add(new VmPath(directory));
            }
        } catch (Exception ignored) {}

        try {
            directory = path.substring(0, path.length() - 3) + "nvram";

            if (connection.exists(directory)) {
                files.add(new VmPath(directory));
            }
        } catch (Exception ignored) {}
    }

    /**
     * Load parameters from the .vmx file.
     */
    @Override
    public synchronized void loadParameters() {
        if (debugMode) {
            System.out.println(DateUtil.getTimestamp() + "[GuestVMLocal.loadParameters]");
        }

        try {
            final String encoding = "UTF-8";
            // The config file is read from the OS form of the path.
            String processedPath = connection.toOsPath(path);
            Map map;

            try {
                // Open VM config file in stream mode
                map = readConfigFile(connection, processedPath, encoding);
            } catch (IOException e) {
                errorMessage = "Failed to read from " + path + ". Error=" + e.getMessage();

                VmException ve = new VmException("[GuestVMLocal.loadParameters] " + errorMessage);
                ve.initCause(e);

                throw ve;
            }

            // An empty map, such as from a file with no key = value lines, counts as a failed
            // read.
            if ((map == null) || map.isEmpty()) {
                errorMessage = "Failed to read from " + path + ".";

                throw new VmException("[GuestVMLocal.loadParameters] " + errorMessage);
            }

            // Read uuid.bios & displayName
            String uuidBios = null;
            String displayName = null;

            // Keys are compared ignoring case, so "UUID.BIOS" is accepted too; if several
            // spellings exist, the one iterated last wins.
            for (Iterator iter = map.entrySet().iterator(); iter.hasNext();) {
                Map.Entry me = (Map.Entry) iter.next();
                String key = (String) me.getKey();
                String value = (String) me.getValue();

                if ("uuid.bios".equalsIgnoreCase(key)) {
                    uuidBios = value;
                } else if ("displayName".equalsIgnoreCase(key)) {
                    displayName = value;
                }
            }

            // The name is stored before validation, so a blank name stays on the object even when
            // the check below fails.
            super.displayName = displayName;

            if ((uuidBios == null) || "".equals(uuidBios)) {
                errorMessage = "Failed to read uuid.bios in " + path;

                throw new VmException("[GuestVMLocal.loadParameters] " + errorMessage);
            } else if (!uuidBios.matches("\\w{2}( \\w{2}){7}-\\w{2}( \\w{2}){7}")) {
                errorMessage = "Invalid value (" + uuidBios + ") of " + "uuid.bios" + " in " + path;

                throw new VmException("[GuestVMLocal.loadParameters] " + errorMessage);
            }

            // Reformat UUID bios value
            StringBuffer buff = new StringBuffer(uuidBios);

            // Indexes 11, 17 and 29 are the spaces after the 4th and 6th pairs and after the 2nd
            // pair past the '-' already at 23. Turning them into dashes and removing the spaces
            // gives 564d1234-5678-9abc-def0-123456789abc, the 8-4-4-4-12 shape that uuidPattern
            // matches.
            buff.setCharAt(11, '-');
            buff.setCharAt(17, '-');
            buff.setCharAt(29, '-');
            uuid = StringUtil.replace(buff.toString(), " ", "");

            // Sanity check on the data
            if ((displayName == null) || "".equals(displayName)) {
                errorMessage = "Failed to read displayName in " + path;

                throw new VmException("[GuestVMLocal.loadParameters] " + errorMessage);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Reads the config file again and lists disks from IDE, SATA and SCSI fileName entries; floppy
     * entries are not considered. An entry whose file does not exist on the connection is dropped.
     */
    @Override
    public ArrayList loadVmDisks() throws IOException {
        if (debugMode) {
            System.out.println(DateUtil.getTimestamp() + "[GuestVMLocal.loadVmDisks]");
        }

        ArrayList vmFiles = new ArrayList();
        File directoryFile = new File(directory);
        String processedPath = connection.toOsPath(path);
        Map map = readConfigFile(connection, processedPath, "UTF-8");

        for (Iterator iter = map.entrySet().iterator(); iter.hasNext();) {
            Map.Entry me = (Map.Entry) iter.next();
            String key = (String) me.getKey();
            String value = (String) me.getValue();

            boolean ide = ideFileNamePattern.matcher(key).matches();
            boolean sata = sataFileNamePattern.matcher(key).matches();
            boolean scsi = scsiFileNamePattern.matcher(key).matches();

            if (!ide && !sata && !scsi) {
                continue;
            }

            // The device type is stored under the same device prefix: "scsi0:0.fileName" looks up
            // "scsi0:0.deviceType".
            String diskDeviceType = (String) map.get(StringUtil.removeSuffix(key, "fileName") + "deviceType");

            // A .vmdk name or a "disk" device type marks a disk. Failing that, an IDE or SCSI
            // hard-disk type still does, while SATA has no such fallback.
            boolean isDisk = value.toLowerCase(Locale.US).endsWith(".vmdk") || (diskDeviceType != null && "disk".equalsIgnoreCase(diskDeviceType));

            if (!isDisk) {
                if (ide) {
                    isDisk = (diskDeviceType != null && "ide-hardDisk".equalsIgnoreCase(diskDeviceType));
                } else if (scsi) {
                    isDisk = (diskDeviceType != null && "scsi-hardDisk".equalsIgnoreCase(diskDeviceType));
                }
            }

            // Entries with no device type are kept whatever their file name, such as an ISO path;
            // entries with a known non-disk type are skipped.
            if ((diskDeviceType == null) || isDisk) {
                if (isAbsolutePath(value)) {
                    if (!connection.exists(value)) {
                        continue;
                    }
                } else {
                    // Relative names resolve against the VM directory: "web.vmdk" in "/vms/web"
                    // becomes "/vms/web/web.vmdk".
                    value = (new File(directoryFile, value)).getAbsolutePath();

                    if (!connection.exists(value)) {
                        continue;
                    }
                }

                vmFiles.add(toVmFile(new VmPath(value)));
            }
        }

        return vmFiles;
    }

    /**
     * Rethrows the given throwable without wrapping it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
