package com.ixdaria.exchange;

/**
 * Object type codes of links: symbolic link (16), junction and mount point (17, 18), shortcut
 * (33, 34) and hard link (49, 50).
 */
public class LinkUtil
{
	public static boolean isLink(byte typeCode)
	{
		return typeCode == 16 || typeCode == 17 || typeCode == 18 || typeCode == 33 || typeCode == 34 || typeCode == 49 || typeCode == 50;
	}
}
