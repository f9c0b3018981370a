/*
 * Replaces UpdateHeaderName's "UpdateHeader." prefix with "CDPUpdateHeader."; the data path,
 * appCode and endpoint parts are unchanged.
 */
package com.ixdaria.exchange;

import com.ixdaria.obc.core.BackupSet;

public class CdpUpdateHeaderName extends UpdateHeaderName
{
	@Override
	public String getFileName()
	{
		String sAddFile = session.getCurrentBackupSet().getFileDataPath() + "CDPUpdateHeader." + BackupSet.appCode;
		return sAddFile + getEndpoint();
	}
}
