/*
 * Static helpers that recognise image files of the "ShadowProtect Bare Metal" backup app by name
 * and move them one directory up. isShadowProtectImage chains isShadowProtectFile and
 * getVolumeLetter. A shared static ShadowProtectCache can substitute the name that
 * isShadowProtectFile checks.
 */
package com.ixdaria.exchange;

import com.ixdaria.obc.core.ObcRes;
import com.ixdaria.obc.core.ObcSession;

import java.io.File;

public class ShadowProtectFiles
{
	public static final String version = Integer.toString(3);
	private static final ObcRes messages = ObcSession.getObcResources();
	private static ShadowProtectCache cache = new ShadowProtectCache();

	public static boolean isShadowProtectBareMetal(String sBackupAppName)
	{
		return "ShadowProtect Bare Metal".equals(sBackupAppName);
	}

	/**
	 * True only for the bare-metal app, and only when f passes isShadowProtectFile and its parent
	 * directory's name equals the volume letter, ignoring case. For example, ".../C/C_image.spi"
	 * yields "C" for both, so it returns true.
	 */
	public static boolean isShadowProtectImage(String sBackupAppName, File f)
	{
		if (isShadowProtectBareMetal(sBackupAppName))
		{
			if (isShadowProtectFile(f))
			{
				String sDirName = f.getParentFile().getName();
				String sVolumeLetter = getVolumeLetter(f);
				return sDirName.toUpperCase().equals(sVolumeLetter.toUpperCase());
			}
			else
			{
				return false;
			}
		}
		else
		{
			return false;
		}
	}

	/**
	 * Deletes f's parent directory, which File.delete removes only when it is empty, and returns
	 * the path f would have in the grandparent. The file f itself is not moved here.
	 */
	public static File relocateFile(File f)
	{
		String sFilename = f.getName();
		File folder = f.getParentFile();
		File parentFolder = folder.getParentFile();
		folder.delete();
		return new File(parentFolder, sFilename);
	}

	/**
	 * If the cache holds an entry for f's name, that entry's name is checked instead. A name
	 * ending in ".spf" or ".spi" qualifies.
	 */
	public static boolean isShadowProtectFile(File f)
	{
		String sFilename = f.getName();
		if (cache.contains(sFilename))
		{
			sFilename = cache.get(sFilename).getName();
		}
		return (sFilename.startsWith("") && (sFilename.endsWith(".spf") || sFilename.endsWith(".spi")));
	}

	/**
	 * For a recognised file, returns the first character of its own name, not the cached name. For
	 * any other file it returns null.
	 */
	public static String getVolumeLetter(File f)
	{
		String sRet = null;
		if (isShadowProtectFile(f))
		{
			String sFilename = f.getName();
			int nIndex = sFilename.indexOf("");
			if (nIndex != 0)
			{
				return null;
			}
			else
			{
				return sFilename.substring(nIndex, nIndex + 1);
			}
		}
		return sRet;
	}

	public static boolean isSbrunPresent(String path)
	{
		return FileUtil.exists(new File(path, "sbrun.exe"));
	}
}
