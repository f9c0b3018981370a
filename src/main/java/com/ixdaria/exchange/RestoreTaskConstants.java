/*
 * Shared flags and comparators for the restore tasks that implement it. The flags are read from
 * AppConfig and one system property when the interface is initialized, and each comparator is a
 * single shared instance.
 */
package com.ixdaria.exchange;

import java.util.Comparator;

public interface RestoreTaskConstants 
{
	static final boolean useNewRestore = AppConfig.useNewRestore;
	
	public static final boolean isServerMode = !AppConfig.fileRestore && !AppConfig.debugMode && !AppConfig.testMode;
	static public final boolean debugLog = "true".equalsIgnoreCase(System.getProperty("com.ixdaria.obc.core.rset.file.debug"));
	
	static final Comparator timestampComparator = new BackupSetTimestampComparator();
	static final Comparator dateComparator = new BackupSetDateComparator();	
}
