/*
 * Replaces UpdatePermissionName's "UpdatePermission." prefix with "CdpUpdatePermission."; the data
 * path, appCode and endpoint parts are unchanged.
 */
package com.ixdaria.exchange;

import com.ixdaria.obc.core.BackupSet;

public class CdpUpdatePermissionName extends UpdatePermissionName
{
	@Override
	public String getFileName()
	{
		String sNewFileName = session.getCurrentBackupSet().getFileDataPath() + "CdpUpdatePermission." + BackupSet.appCode;
		return sNewFileName + getEndpoint();
	}
}
