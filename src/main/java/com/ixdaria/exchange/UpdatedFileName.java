/*
 * Builds a file name from the current backup set's file data path, "UpdatedFile.",
 * BackupSet.appCode and getEndpoint().
 */
package com.ixdaria.exchange;

import com.ixdaria.obc.core.BackupSet;

public class UpdatedFileName extends BackupBlock
{
	@Override
	public String getFileName()
	{
		String sUpdatedFileName = session.getCurrentBackupSet().getFileDataPath() + "UpdatedFile." + BackupSet.appCode;
		return sUpdatedFileName + getEndpoint();
	}
}
