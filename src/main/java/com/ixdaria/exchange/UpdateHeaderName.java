package com.ixdaria.exchange;

import com.ixdaria.obc.core.BackupSet;

/**
 * Builds a file name from the current backup set's file data path, "UpdateHeader.",
 * BackupSet.appCode and getEndpoint().
 */
public class UpdateHeaderName extends BackupBlock
{
	@Override
	public String getFileName()
	{
		String sHeaderUpdateFile = session.getCurrentBackupSet().getFileDataPath() + "UpdateHeader." + BackupSet.appCode;
		return sHeaderUpdateFile + getEndpoint();
	}
}
