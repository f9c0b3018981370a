/*
 * Builds a file name from the current backup set's file data path, "CdpAddFile.",
 * BackupSet.appCode and getEndpoint().
 */
package com.ixdaria.exchange;

import com.ixdaria.obc.core.BackupSet;

public class CdpAddFileName extends NewFileName
{
	@Override
	public String getFileName()
	{
		String sNewFileName = session.getCurrentBackupSet().getFileDataPath() + "CdpAddFile." + BackupSet.appCode;

		return sNewFileName + getEndpoint();
	}
}
