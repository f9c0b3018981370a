package com.ixdaria.ani.fsutil;

import java.io.File;

/**
 * File-system statistics (java.io).
 */
public class FileSystemStat
{
    public static FileSystemStat getInstance()
    {
        return new FileSystemStat();
    }

    /** Bytes free to this program on the volume of the path. */
    public long getFreeSpace(String path)
    {
        return new File(path).getUsableSpace();
    }
}
