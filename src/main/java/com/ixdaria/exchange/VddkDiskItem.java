package com.ixdaria.exchange;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * A virtual disk of a VM backed up through VDDK. Its data is written block by block into the
 * disk on the host through the VDDK library.
 */
public class VddkDiskItem extends VmTarget
{
    private static final int SECTOR = 512;
    private static final int BLOCK_SECTORS = 128;

    private String diskPath;
    private String localFile;
    private boolean delta;

    public VddkDiskItem(ContainerItem container, String fileName, String datastoreFolder, String folderName, String localFile, boolean delta)
    {
        super(container, fileName, datastoreFolder, folderName);
        this.diskPath = datastoreFolder + "/" + fileName;
        this.localFile = localFile;
        this.delta = delta;
    }

    public String getDiskPath()
    {
        return diskPath;
    }

    public boolean isDelta()
    {
        return delta;
    }

    @Override
    public boolean needsVddk()
    {
        return true;
    }

    /**
     * Moves the disk into the folder the VM is restored to: the first old reference that starts
     * the disk path is replaced by its new one.
     */
    public void prepare(String vmFolder, ArrayList oldRefs, ArrayList newRefs)
    {
        for (int i = 0; oldRefs != null && i < oldRefs.size(); i++)
        {
            String old = (String) oldRefs.get(i);
            if (diskPath.startsWith(old))
            {
                diskPath = newRefs.get(i) + diskPath.substring(old.length());
                return;
            }
        }
    }

    /**
     * Writes the backed-up disk data into the disk on the target host.
     */
    public void restoreTo(ResourceRef source, ResourceRef target) throws VddkStreamException
    {
        VddkLib lib = container.getVddkLibrary();
        if (lib == null)
            throw new VddkStreamException("Fail to initialize VDDK library");
        long connection = lib.openConnection(container.getHostName(), container.getThumbprint(), false);
        long disk = lib.openVirtualDisk(container.getTicket(), diskPath, "", 0, "", true);
        try
        {
            InputStream in = new FileInputStream(localFile);
            try
            {
                byte[] buffer = new byte[SECTOR * BLOCK_SECTORS];
                long sector = 0;
                for (int n = in.read(buffer); n > 0; n = in.read(buffer))
                {
                    long sectors = (n + SECTOR - 1) / SECTOR;
                    if (!lib.writeDiskBlock(disk, sector, 0, sectors, buffer))
                        throw new VddkStreamException("Cannot write " + diskPath + " at sector " + sector);
                    sector += sectors;
                }
            }
            finally
            {
                in.close();
            }
        }
        catch (IOException e)
        {
            throw new VddkStreamException(e.getMessage(), e);
        }
        finally
        {
            lib.closeHandle(disk);
            lib.closeHandle(connection);
        }
    }
}
