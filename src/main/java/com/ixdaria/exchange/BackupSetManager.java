package com.ixdaria.exchange;

/**
 * The backup sets of a user's profile.
 */
public class BackupSetManager
{
	private final UserProfile profile;

	public BackupSetManager(UserProfile profile)
	{
		this.profile = profile;
	}

	/**
	 * The set with this id, or null.
	 */
	public BackupSetSelection findBackupSet(String id)
	{
		BackupSetInfo info = profile.findInfo(id);
		return info == null ? null : new BackupSetSelection(info);
	}

	/**
	 * Takes the set with this id out of the profile's list.
	 */
	public void removeBackupSet(String id)
	{
		BackupSetInfo info = profile.findInfo(id);
		if (info != null)
			profile.getBackupSets().remove(info);
	}
}
