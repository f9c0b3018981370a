package com.ixdaria.exchange;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A delta of a VDDK disk: blocks changed since the disk's full backup, applied to the restored
 * disk on the host.
 */
public class VmFolderTarget extends VmTarget
{
    public VmFolderTarget(ContainerItem container, String fileName, String datastoreFolder, String folderName)
    {
        super(container, fileName, datastoreFolder, folderName);
    }

    /**
     * Applies a local delta file to the disk. A delta record is the block's start sector and
     * sector count (8 and 4 bytes, little-endian) followed by the block's data.
     */
    public static void applyDelta(ContainerItem container, VmwareConnection connection, String vmHost, VddkDiskRef disk, String deltaFile)
        throws VddkStreamException
    {
        VddkLib lib = container.getVddkLibrary();
        if (lib == null)
            throw new VddkStreamException("Fail to initialize VDDK library");
        long conn = lib.openConnection(vmHost, container.getThumbprint(), false);
        long handle = lib.openVirtualDisk(container.getTicket(), disk.getKey(), "", 0, "", false);
        try
        {
            InputStream in = new FileInputStream(deltaFile);
            try
            {
                byte[] head = new byte[12];
                while (readFully(in, head))
                {
                    long sector = 0;
                    for (int i = 7; i >= 0; i--)
                        sector = (sector << 8) | (head[i] & 0xff);
                    int count = (head[8] & 0xff) | (head[9] & 0xff) << 8 | (head[10] & 0xff) << 16 | (head[11] & 0xff) << 24;
                    byte[] data = new byte[count * 512];
                    if (!readFully(in, data) || !lib.writeDiskBlock(handle, sector, 0, count, data))
                        throw new VddkStreamException("VDDK delta is broken");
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
            lib.closeHandle(handle);
            lib.closeHandle(conn);
        }
    }

    private static boolean readFully(InputStream in, byte[] buffer) throws IOException
    {
        int off = 0;
        while (off < buffer.length)
        {
            int n = in.read(buffer, off, buffer.length - off);
            if (n < 0)
                return false;
            off += n;
        }
        return true;
    }
}
