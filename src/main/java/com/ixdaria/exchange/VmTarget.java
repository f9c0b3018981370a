package com.ixdaria.exchange;

/**
 * A file of a backed-up VM and where it goes: the datastore folder on the host, the VM folder
 * under the local restore folder, and its file name.
 */
public class VmTarget extends NamedNode
{
    protected String folderName;
    protected String fileName;

    public VmTarget(ContainerItem container, String fileName, String datastoreFolder, String folderName)
    {
        super(container, fileName, datastoreFolder, null);
        this.folderName = folderName;
        this.fileName = fileName;
    }

    public String getFolderName()
    {
        return folderName;
    }

    public String getFileName()
    {
        return fileName;
    }
}
