/*
 * Replaces UpdatedFileName's "UpdatedFile." prefix with "CdpUpdatedFile."; the data path, appCode
 * and endpoint parts are unchanged.
 */
package com.ixdaria.exchange;

import com.ixdaria.obc.core.BackupSet;

public class CdpUpdatedFileName extends UpdatedFileName
{
	@Override
	public String getFileName()
	{
		String sUpdatedFileName = session.getCurrentBackupSet().getFileDataPath() + "CdpUpdatedFile." + BackupSet.appCode;
		return sUpdatedFileName + getEndpoint();
	}
}
