/*
 * Ends a backup session for a set. doPost reads the request block, checks it and calls endBackup,
 * replying OK on success. endBackup logs the user in and closes the backup through the file
 * manager with the normalized time and version id. It then marks the backup complete in the file
 * index with the client's raw datetime. Failures are logged and end in a no-such-user or generic
 * error reply.
 */
package com.ixdaria.obs.obc;

import com.ixdaria.obs.AppContext;
import com.ixdaria.obs.BackupFileManager;
import com.ixdaria.obs.FileIndexService;
import com.ixdaria.obs.NoSuchUserException;
import com.ixdaria.obs.UserAccount;

import java.io.BufferedInputStream;
import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CdpEndBackupRqt extends ObcRequest
{
	// --------------------------------------------------------- Public Methods

	// Ends the backup session based on the parameters sent by the backup agent
	// to the
	// HTTP request object.
	public void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException
	{
		Result result = new Result();

		response.setContentType("text/html");

		// Retrieve the parameters
		BufferedInputStream in = new BufferedInputStream(request.getInputStream());
		// Read straight from the request stream, without decryption; any read failure is logged,
		// answered with an error reply, and ends the request.
		Param param = null;
		try
		{
			param = (new RequestBlock()).read(in);
		}
		catch (Exception e)
		{
			AppContext.getLogger().logError("[CdpEndBackupRqt]", e, "", "");
			in.close();
			sendError(response, e);
			return;
		}
		finally
		{
			in.close();
		}

		try
		{
			checkParam(param);

			endBackup(param, result, request);

			// A successful end replies OK; the Result is not sent.
			sendOk(response);
		}
		catch (NoSuchUserException e)
		{
			AppContext.getLogger().log("[CdpEndBackupRqt] No such user, " + param.getLoginName(), param.getLoginName(), "");
			sendNoSuchUser(response);
		}
		catch (Exception e)
		{
			AppContext.getLogger().logError("[CdpEndBackupRqt]", e, param.getLoginName(), "");
			sendError(response, e);
		}

	}

	// ------------------------------------------------------- Static Methods
	public static void endBackup(Param param, Result result, HttpServletRequest request)
	        throws Exception

	{
		BackupFileManager fileMgr = AppContext.getBackupFileManager();
		String loginName = param.getLoginName();
		String passwordStr = param.getPassword();
		String clientIP = AppContext.getLogContext().getClientIp(request.getServerName(), loginName);
		UserAccount user = fileMgr.login(loginName, passwordStr, clientIP);

		String backupSet = param.getBackupSet();
		String datetime = param.getDateTime();
		String versionId = param.getVersionId();

		// The first 11 characters plus 00-00-00 form the time passed to endBackup and the error
		// log, while completeBackup below gets the raw datetime.
		String dateTime = datetime.substring(0, 11) + "00-00-00";

		String service = request.getServletPath();
		service = parseService(service);

		String version = request.getParameter("ver");
		version = service + "." + version;

		try
		{
			fileMgr.endBackup(user, backupSet, dateTime, versionId, true, version);

			String userId = user.getUserId();

			FileIndexService indexer = AppContext.getFileIndexService();
			indexer.completeBackup(userId, backupSet, datetime);
		}
		catch (Exception e)
		{
			// Logged against the user's set and rethrown so doPost sends an error reply.
			AppContext.getLogger().logBackupError(user, backupSet, dateTime, e.getMessage(), true, version);
			throw e;
		}
	}
}
