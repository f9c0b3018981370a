package com.ixdaria.config;

/**
 * The default backup set policy under the name 002 and 005 give it (001 calls it
 * AxAttributeCopy), with the helpers for the ids of the backup sets a policy defines: such a set
 * carries its platform in its id (see BasePolicy.addPlatformPrefix).
 */
public class DefaultBackupSetPolicy extends AxAttributeCopy
{
	/** True for the id of a backup set defined by a policy. */
	public static boolean isPolicyBackupSet(String id)
	{
		return id != null && !"".equals(getPlatformOf(id));
	}

	/** The id of a policy's backup set for the platform of an OS name ("Windows", "Linux", ...). */
	public static String toPlatformId(String id, String os)
	{
		return addPlatformPrefix(id, os == null ? "" : os.toLowerCase());
	}
}
