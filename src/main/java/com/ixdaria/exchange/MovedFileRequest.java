/*
 * Request block whose URL is the current backup set's file-data path, "MovedFile.", the app code,
 * then the endpoint.
 */
package com.ixdaria.exchange;

import com.ixdaria.obc.core.BackupSet;
import com.ixdaria.obc.core.ObcSession;

/**
 * 
 * To list moved file
 * 
 *
 */
public class MovedFileRequest
	extends BackupBlock
{
	
	@Override
	public String buildUrl()
	{
		String sServlet = ObcSession.getCurrentBackupSet().getFileDataPath() + "MovedFile." + BackupSet.appCode;
		return sServlet + getEndpoint();
	}
	
}
