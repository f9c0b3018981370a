/*
 * Holds the settings for an extra local backup copy: on/off flags, destination path, compression,
 * deduplication, verification and a retention period. Two getters filter their value when it is
 * read. isEnabled depends on whether the session's current backup set supports schedules, and
 * isActive depends on a global AppConfig switch. As a result, the reported values can differ from
 * the stored ones, while equals and clone each use one form or the other.
 */
package com.ixdaria.exchange;

import com.ixdaria.obc.core.ObcSession;

public class ExtraLocalBackup
{
	/**
	 * Used only by isEnabled, to reach the current backup set.
	 */
	private ObcSession session;
	private boolean enabled;
	private boolean active;
	private String localPath;         // destination directory
	private boolean compressed;
	private boolean deduplicated;
	private boolean verified;
	private String retentionUnit;
	private int retentionCount;       // retention period
	/**
	 * Set once when the class loads, from AppConfig's platform flags. Windows is checked first,
	 * then NetWare; any other platform gets the Unix-style root path.
	 */
	public static String defaultPath = "";
	static
	{
		if (AppConfig.isWindows)
		{
			defaultPath = "C:\\LocalBackup";
		}
		else if (AppConfig.isNetWare)
		{
			defaultPath = "SYS:\\LocalBackup";
		}
		else
		{
			defaultPath = "/LocalBackup";
		}
	}

	/**
	 * Defaults are disabled, active, defaultPath, uncompressed, deduplicated, unverified, and a
	 * retention of 7 "DAYS".
	 */
	public ExtraLocalBackup(ObcSession session)
	{
		this(session, false, true, defaultPath, false, true, false, "DAYS", 7);
	}

	public ExtraLocalBackup(ObcSession session, boolean enabled, boolean active, String localPath, boolean compressed, boolean deduplicated, boolean verified, String retentionUnit, int retentionCount)
	{
		this.session = session;

		this.enabled = enabled;
		this.active = active;
		this.localPath = localPath;
		this.compressed = compressed;
		this.deduplicated = deduplicated;
		this.verified = verified;
		this.retentionUnit = retentionUnit;
		this.retentionCount = retentionCount;
	}

	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	/**
	 * Reports false whenever the current backup set does not support schedules, whatever value
	 * setEnabled stored.
	 */
	public boolean isEnabled()
	{
		return session.getCurrentBackupSet().supportsSchedule() ? enabled : false;
	}

	public void setActive(boolean active)
	{
		this.active = active;
	}

	public boolean isActive()
	{
		return AppConfig.forceInactiveLocalBackup ? false : active;
	}

	/**
	 * An empty string falls back to defaultPath. A null is not equal to "" under "".equals, so a
	 * null is stored as given.
	 */
	public void setLocalPath(String localPath)
	{
		if (!"".equals(localPath))
		{
			this.localPath = localPath;
		}
		else
		{
			this.localPath = defaultPath;
		}
	}

	public String getLocalPath()
	{
		return localPath;
	}

	/**
	 * Compares through the getters, so enabled is compared after the schedule check. The active
	 * flag and the session take no part in the comparison.
	 */
	public boolean equals(Object o)
	{
		if (o == null || !(o instanceof ExtraLocalBackup))
		{
			return false;
		}

		ExtraLocalBackup theOtherLB = (ExtraLocalBackup)o;
		return isEnabled() == theOtherLB.isEnabled() && StringUtil.isEqual(getLocalPath(), theOtherLB.getLocalPath()) && isDeduplicated() == theOtherLB.isDeduplicated() && isVerified() == theOtherLB.isVerified() && isCompressed() == theOtherLB.isCompressed() && StringUtil.isEqual(getRetentionUnit(), theOtherLB.getRetentionUnit()) && getRetentionCount() == theOtherLB.getRetentionCount();
	}

	public String toString()
	{
		return "Extra Local Backup";
	}

	public void setCompressed(boolean b)
	{
		compressed = b;
	}

	public boolean isCompressed()
	{
		return compressed;
	}

	public void setDeduplicated(boolean b)
	{
		deduplicated = b;
	}

	public boolean isDeduplicated()
	{
		return deduplicated;
	}

	public void setVerified(boolean b)
	{
		verified = b;
	}

	public boolean isVerified()
	{
		return verified;
	}

	public void setRetentionUnit(String s)
	{
		retentionUnit = s;
	}

	public String getRetentionUnit()
	{
		return retentionUnit;
	}

	public void setRetentionCount(int i)
	{
		retentionCount = i;
	}

	public int getRetentionCount()
	{
		return retentionCount;
	}

	/**
	 * Copies the raw fields, including the unfiltered enabled and active values, and shares the
	 * same session object.
	 */
	public Object clone()
	{
		return new ExtraLocalBackup(session, enabled, active, localPath, compressed, deduplicated, verified, retentionUnit, retentionCount);
	}

}
