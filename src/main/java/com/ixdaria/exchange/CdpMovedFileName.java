/*
 * Overrides MovedFileRequest's name with the backup set's file data path, "CdpMovedFile.",
 * BackupSet.appCode and getEndpoint().
 */
package com.ixdaria.exchange;

import com.ixdaria.obc.core.BackupSet;

public class CdpMovedFileName extends MovedFileRequest
{
	@Override
	public String getFileName()
	{
		String sNewFileName = session.getCurrentBackupSet().getFileDataPath() + "CdpMovedFile." + BackupSet.appCode;
		return sNewFileName + getEndpoint();
	}
}
