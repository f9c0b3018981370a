/*
 * Abstract base for an edition's backup set, with shared relative log and config file paths and a
 * list of browser paths. Subclasses supply a type code, a start-message key and whether scheduling
 * is supported. Every server path here is built from that type code. With type code obm, for
 * example, backups use /obs/obm6/, restores /obs/restore/obm6/ and deletes /obs/delete/obm6/.
 */
package com.ixdaria.obc.core;

import com.ixdaria.exchange.StringUtil;

import java.io.File;

public abstract class BackupSet 
{
	public static final String appCode = StringUtil.replace( " o b c ", " ", "" );
	
	public static final String activityLogFile = "log" + File.separator + "activity.log";
	public static final String errorLogFile = "log" + File.separator + "error.log";
	public static final String configFile = "config" + File.separator + "config.sys";
	public static final String timetableFile = "config" + File.separator + "timetable.sys";
	
	public static final String[] browserPaths = { "C:\\Program Files\\Plus!\\Microsoft Internet\\Iexplore.exe", 
															"C:\\Program Files\\Internet Explorer\\Iexplore.exe",
															"C:\\Program Files\\Netscape\\Communicator\\Program\\netscape.exe",
	};
	
	public static final String lineSeparator = System.getProperty( "line.separator" );
	
	abstract public String getTypeCode();
	abstract public String getStartMarker();
	abstract public boolean supportsSchedule();
	
	public String getBackupPath()
	{
		// Each server path puts a literal 6 after the type code, so only the subclass's code
		// changes the segment.
		return "/obs/" + getTypeCode() + "6" + "/";
	}
	
	public String getRestorePath()
	{
		return "/obs/restore/" + getTypeCode() + "6" + "/";
	}
	
	public String getDeletePath()
	{
		return "/obs/delete/" + getTypeCode() + "6" + "/";
	}	
	
	/**
	 * Path of the restore and delete web requests.
	 */
	public String getBaseUrl()
	{
		// Restore and delete requests both use the restore path; getDeletePath is not involved.
		return getRestorePath();
	}
	
	/**
	 * Path of the download, end-restore and search web requests.
	 */
	public String getServerUrl()
	{
		return getRestorePath();
	}
	
	/**
	 * Key of the job start message.
	 */
	public String getName()
	{
		return getStartMarker();
	}
	
	public String getAdsPath()
	{
		return "/ads/" + getTypeCode() + "6" + "/";
	}
	
	
	public String getFileDataPath()
	{
		// Both data paths sit under the backup path, e.g. /obs/acb6/file/ and /obs/acb6/ads/.
		return getBackupPath() + "file" + "/";
	}

	public String getAdsDataPath()
	{
		return getBackupPath() + "ads" + "/";
	}


}
