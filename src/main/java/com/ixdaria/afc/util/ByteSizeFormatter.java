/*
 * Divides the size by 1024 until it is under 1024 or the unit reaches PB, so 1536 gives "1.5 KB".
 * Sizes under 1024 keep their exact count, as in "512 bytes".
 */
package com.ixdaria.afc.util;

import java.text.DecimalFormat;

/**
 * Formats a byte count as "1.5 GB" style text.
 */
public class ByteSizeFormatter
{
    private static final String[] UNITS = { "bytes", "KB", "MB", "GB", "TB", "PB" };

    public static String format(long size)
    {
        double v = size;
        int u = 0;
        while (Math.abs(v) >= 1024 && u < UNITS.length - 1)
        {
            v /= 1024;
            u++;
        }
        return u == 0 ? size + " " + UNITS[0] : new DecimalFormat("#,##0.##").format(v) + " " + UNITS[u];
    }
}
