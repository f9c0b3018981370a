package com.ixdaria.exchange;

/**
 * Applies one delta to a disk once the delta file has been restored; the container runs it and
 * reports when it is done.
 */
public class VddkDeltaTask implements Runnable
{
    private VmwareConnection connection;
    private String vmHost;
    private VddkDiskRef disk;
    private String deltaFile;
    private Exception error;

    public VddkDeltaTask(VmwareConnection connection, String vmHost, VddkDiskRef disk, String deltaFile)
    {
        this.connection = connection;
        this.vmHost = vmHost;
        this.disk = disk;
        this.deltaFile = deltaFile;
    }

    public void run()
    {
        try
        {
            VmFolderTarget.applyDelta((ContainerItem) connection, connection, vmHost, disk, deltaFile);
        }
        catch (Exception e)
        {
            error = e;
        }
    }

    public Exception getError()
    {
        return error;
    }
}
