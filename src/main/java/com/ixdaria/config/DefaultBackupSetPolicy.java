package com.ixdaria.config;

/**
 * The name 002's profile and the repository give the default backup set policy (AxAttributeCopy),
 * with the rules of policy backup set ids: they carry a platform prefix, "-1" to "-4".
 */
public class DefaultBackupSetPolicy extends AxAttributeCopy
{
	public DefaultBackupSetPolicy(AxAttributeCopy policy)
	{
		super(policy);
	}

	/** Whether a backup set id is one of a policy (it has a platform prefix) */
	public static boolean isPolicyBackupSet(String id)
	{
		return id != null && id.startsWith("-");
	}

	/** The id of a policy backup set for a platform (windows, linux, netware, mac) */
	public static String toPlatformId(String id, String platform)
	{
		return addPlatformPrefix(id, platform);
	}
}
