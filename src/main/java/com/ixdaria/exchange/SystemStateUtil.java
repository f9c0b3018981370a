/*
 * Static checks that recognize Windows system state or system backup items by set type name and
 * file name prefix, plus helpers for the image backup folder and the OS version.
 */
package com.ixdaria.exchange;

import com.ixdaria.obc.core.ObcRes;
import com.ixdaria.obc.core.ObcSession;

import java.io.File;

public class SystemStateUtil
{
	// Get global resources
    private static final ObcRes resources = ObcSession.getObcResources();
	
	/**
	 * True only when the type name matches and the file name starts with one of the two backup
	 * prefixes.
	 */
	public static final boolean isSystemStateFile(String type, File backupPath)
	{
		boolean result = SystemStateUtil.isSystemStateName(type);
        if (result) {
            return SystemStateUtil.isSystemBackupFile(backupPath);
        }
        return false;
	}
	
	public static final boolean isSystemStateName(String type)
	{
		return "Microsoft Windows System Backup".equals(type) || "System State".equals(type);
	}
	
	public static final boolean isSystemStateFileName(String path)
	{
		return isSystemBackupFile(new File(path));
	}
	
	private static final boolean isSystemBackupFile(File file)
	{
		String name = file.getName();
        return name.startsWith("Microsoft_Windows_System_Backup") || name.startsWith("Microsoft_Win2008_Sysstate_Backup");
	}
	
    public static String resolveName(RestoreNode node, String nameFormat) {
        return null;
    }
	
	public static File getWindowsImageDir(File systemDir)
	{
		String absolutePath = systemDir.getAbsolutePath();
		File file = null;
		
		// Keeps everything up to and including the first separator, so C:\Windows gives
		// C:\WindowsImageBackup and /home/x gives /WindowsImageBackup; with no separator the
		// result is null.
		int index = absolutePath.indexOf(File.separator);
		if (index>-1)
		{
			file = new File(absolutePath.substring(0, index+1) + "WindowsImageBackup");
		}
		
		return file;
	}
	
	
    /**
     * <b>Details:</b> Check whether the Windows version is 6.0 or above
     * 
     * @return true if Windows version is 6.0 or above
     */
    public static boolean isWindows6OrLater()
    {
        try
        {
            // A version string that does not parse as a float reports false; e.g. 6.1 gives true,
            // 5.1 false.
            return Float.parseFloat(AppConfig.osVersion) >= 6.0f;
        }
        catch (Throwable t)
        {}

        return false;
    }
}
