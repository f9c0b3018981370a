/*
 * Describes one item to restore: the RestoreFile it came from, the VmTarget found for it in a
 * ContainerItem, and the host and full output path read from that target.
 */
package com.ixdaria.exchange;

import java.io.File;

class RestoreItem
{
    private RestoreFile entry;
    private VmTarget target = null;
    private String displayName = "";
    private String host = "";
    private String fullPath = "";
    final VmwareRestoreTask task;

    public RestoreItem(VmwareRestoreTask taskIn, RestoreFile xmlFile, String itemPath, ContainerItem container)
    {
        task = taskIn;
        entry = xmlFile;
        fullPath = taskIn.owner.options.destinationPath;
        // Without a container or item path the item keeps a null target, an empty host and the
        // bare destination as its path.
        if (container == null || itemPath == null)
        {
            return;
        }

        target = (VmTarget) container.findNode(itemPath, xmlFile.getAlias());

        // Host
        host = readHost();

        // Folder
        fullPath = fullPath + File.separator + readFolder();

        // The path is destination, separator and folder, then the file name only when non-empty:
        // /restore, vm01 and vm01.vmx give /restore/vm01/vm01.vmx where the separator is '/'.
        String file = readFile();
         if(file != null && !"".equals(file))
         {
         fullPath = fullPath + File.separator + file;
         }
    }

    public RestoreFile getEntry()
    {
        return entry;
    }

    public String getDisplayName()
    {
        return displayName;
    }

    public void setDisplayName(String name)
    {
        displayName = name;
    }

    public VmTarget getTarget()
    {
        return target;
    }

    public String getHost()
    {
        return host;
    }

    public void setHost(String hostIn)
    {
        host = hostIn;
    }

    public String getFullPath()
    {
        return fullPath;
    }

    public boolean isFolder()
    {
        return target instanceof VmFolderTarget;
    }

    /**
     * The read methods dereference target, so they need an item built with a container and an item
     * path.
     */
    public String readName()
    {
        return target.getDisplayName();
    }

    public String readHost()
    {
        return target.getHostName();
    }

    public String readFolder()
    {
        return target.getFolderName();
    }

    public String readFile()
    {
        return target.getFileName();
    }
}
