/*
 * Request block for file tree info; its URL is the current backup set's file-data path,
 * "GetFileTreeInfo.", the app code, then the superclass query string.
 */
package com.ixdaria.exchange;

import com.ixdaria.obc.core.BackupSet;
import com.ixdaria.obc.core.ObcSession;

/**
 * 
 * Request for the file tree info.
 * 
 * 
 */
public class FileTreeInfoRequest
	extends BackupBlock
{
	public FileTreeInfoRequest(
		   String sProtocol
		 , String sHostAddress
		 , String sHostPort
		 , String sEndpoint
		 , ObcSession session
		 , String sFileTag
		 , String sFileTagIdx
		 ) 
	{
		// The superclass takes the tag index before the session and the file tag last.
		super(sProtocol, sHostAddress, sHostPort, sEndpoint, sFileTagIdx, session, sFileTag);		
	}
	
	@Override
	public String buildUrl()
	{
		String sServlet = ObcSession.getCurrentBackupSet().getFileDataPath() + "GetFileTreeInfo." + BackupSet.appCode;
		return sServlet + buildQueryString();
	}
}
