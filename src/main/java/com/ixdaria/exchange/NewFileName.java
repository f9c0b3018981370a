/*
 * Builds a file name from the current backup set's file data path, "NewFile.", BackupSet.appCode
 * and getEndpoint().
 */
package com.ixdaria.exchange;

import com.ixdaria.obc.core.BackupSet;

public class NewFileName extends BackupBlock
{
	@Override
	public String getFileName()
	{
		String sNewFileName = session.getCurrentBackupSet().getFileDataPath() + "NewFile." + BackupSet.appCode;

		return sNewFileName + getEndpoint();
	}
}
