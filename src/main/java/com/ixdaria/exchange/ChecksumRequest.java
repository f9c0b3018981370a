/*
 * Request block for checksums: the superclass gets connection details, sequence, id and session,
 * and CHK_JOB carries the snapshot tag.
 */
package com.ixdaria.exchange;

import com.ixdaria.obc.core.BackupSet;
import com.ixdaria.obc.core.ObcSession;

public class ChecksumRequest
	extends BackupBlock
{
	public ChecksumRequest( 
		  String sProtocol
		  , String sHostAddress
		  , String sHostPort
		  , String sEndpoint
		  , String sId
		  , int iSeq
		  , ObcSession session
		  , String sMode
		  , String sSnapshotTag
		  ) 
	{
		super(sProtocol, sHostAddress, sHostPort, sEndpoint, iSeq, sId, session);	
		
		// Incremental mode only
		if ("I".equals(sMode)) {
			putString("CHECKSUM", "LAST");
		}

		putString("CHK_JOB", sSnapshotTag);	
	}
	
	@Override
	public String buildUrl()
	{
		// The URL is the current backup set's file-data path, "GetChecksum.", the app code, then
		// the endpoint.
		String sServlet = ObcSession.getCurrentBackupSet().getFileDataPath() + "GetChecksum." + BackupSet.appCode;
		return sServlet + getEndpoint();
	}
	
}
