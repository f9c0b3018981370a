/*
 * Builds a file name from the current backup set's file data path, "UpdatePermission.",
 * BackupSet.appCode and getEndpoint().
 */
package com.ixdaria.exchange;

import com.ixdaria.obc.core.BackupSet;

public class UpdatePermissionName extends BackupBlock
{
	@Override
	public String getFileName()
	{
		String sNewFileName = session.getCurrentBackupSet().getFileDataPath() + "UpdatePermission." + BackupSet.appCode;
		return sNewFileName + getEndpoint();
	}
}
