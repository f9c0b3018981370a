/*
 * Holds a backup database file and static switches that are read once from system properties when
 * the class loads. Each switch is true only when its property equals "true", ignoring case.
 * toString reports the file's name and needs bdbFile to be set.
 */
package com.ixdaria.exchange;

import java.io.File;
import java.util.Comparator;

public class RemoteBdb
{
	public static boolean printEnabled = "true".equalsIgnoreCase(System.getProperty("com.ixdaria.obc.RemoteBDB.print"));
	public static boolean forceRebuild = "true".equalsIgnoreCase(System.getProperty("com.ixdaria.obc.RemoteBDB.forceRebuild"));
	public static boolean saveXml = "true".equalsIgnoreCase(System.getProperty("com.ixdaria.obc.RemoteBDB.SaveXML"));
	
	/**
	 * Shared comparator instances, one ordering names in reverse and one ordering names ascending
	 * with directories and links first.
	 */
	private static Comparator nameComparator = new DescendingNameComparator();
	private static Comparator typeNameComparator = new NameTypeComparator();
    
	private static final boolean printOut = "true".equalsIgnoreCase(System.getProperty("com.ixdaria.obc.core.file.RemoteBDB.printout"));

	protected File bdbFile;

	@Override
	public String toString()
	{
		return "[RemoteBDB] BDB Filename: " + bdbFile.getName();
	}
}
