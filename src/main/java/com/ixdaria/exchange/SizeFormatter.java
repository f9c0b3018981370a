/*
 * Formats byte counts as text using locale-aware number formats that are created on first use. It
 * also offers a pattern for MAC-style addresses.
 */
package com.ixdaria.exchange;

import java.text.NumberFormat;
import java.util.regex.Pattern;

public class SizeFormatter
{
	/**
	 * Matches six groups of one or two hex digits. The backreference forces the same separator
	 * throughout, so "0a:1b:2c:3d:4e:5f" fits but a mix of ':' and '-' does not.
	 */
	public final static Pattern macAddressPattern = Pattern.compile("[0-9A-Fa-f]{1,2}([:-])[0-9A-Fa-f]{1,2}(\\1[0-9A-Fa-f]{1,2}){4}");

	protected static NumberFormat integerFormat = null;

    protected static NumberFormat decimalFormat = null;

    public SizeFormatter()
    {
    }



    /**
     * Formats size in bytes, kb, megabytes or gigabytes
     * depending on the absolute size
     */
    public static String formatSize(long sizeInBytes) {
        if (decimalFormat == null) {
            decimalFormat = NumberFormat.getInstance();
            decimalFormat.setMaximumFractionDigits(1);
        }

        // Units are chosen by absolute value, so negative sizes format too; 1610612736 gives "1.5
        // GB".
        if (Math.abs(sizeInBytes) >= 1073741824L) {
            float sizeInGB = sizeInBytes / 1073741824.0f;
            return decimalFormat.format(sizeInGB) + " GB";
        }
        else if (Math.abs(sizeInBytes) >= 1048576L)
        {
            float sizeInMB = sizeInBytes / 1048576.0f;
            return decimalFormat.format(sizeInMB) + " MB";
        }
        else if (Math.abs(sizeInBytes) >= 1024L)
        {
            // The long division runs before the float conversion, so the fraction is dropped: 1536
            // gives "1 KB".
            float sizeInKB = (sizeInBytes / 1024L);
            return decimalFormat.format(sizeInKB) + " KB";
        }
        else
        {
            String result = " byte";
            // 0, 1 and negative values take the singular, as in "0 byte", while 2 gives "2 bytes".
            if (sizeInBytes > 1)
            {
                result += "s";
            }
            return Long.toString(sizeInBytes) + result;
        }
    }


    public static String formatSizeAdaptive(long valueInBytes)
    {
    	return (AppConfig.useKbUnits ? formatSizeInKb(valueInBytes) : formatSize(valueInBytes));
    }


    protected static String formatSizeInKb(long sizeInBytes)
    {
        if (integerFormat == null)
        {
            integerFormat = NumberFormat.getInstance();
            integerFormat.setMaximumFractionDigits(0);
        }
        float sizeInKB = (sizeInBytes / 1024L);
        // Any remainder rounds up, so 1025 gives "2 KB" while 1024 gives "1 KB"; a negative
        // remainder adds nothing.
        if ((sizeInBytes % 1024L) > 0)
        {
            sizeInKB += 1.0f;
        }
        return integerFormat.format(sizeInKB) + " KB";
    }

}
