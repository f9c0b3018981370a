package com.ixdaria.config;

/**
 * Byte helpers.
 */
public class ByteUtil
{
    /** A size as "512 bytes", "1.5 KB", "2.0 MB" or "3.1 GB". */
    public static String toReadableSize(long size)
    {
        if (size < 1024L)
            return size + " bytes";
        String[] units = { "KB", "MB", "GB", "TB" };
        double d = size;
        int u = -1;
        while (d >= 1024.0 && u < units.length - 1)
        {
            d /= 1024.0;
            u++;
        }
        return (Math.round(d * 10.0) / 10.0) + " " + units[u];
    }
}
