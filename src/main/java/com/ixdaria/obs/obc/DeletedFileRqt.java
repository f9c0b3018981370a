/*
 * Handles a client request that deletes files from a backup set and replies with the collected
 * per-entry errors or with a retry, OK, stopped or error status. doPost decrypts and parses the
 * body while the thread is registered, then runs deleteFiles between beginBlock and endBlock.
 * deleteFiles removes each entry through the file index, copies the resulting statistics onto the
 * backup set, records the open-file region and applies the delete. It does no quota checking.
 */
package com.ixdaria.obs.obc;

import com.ixdaria.afc.bfs.SearchResult;
import com.ixdaria.afc.bfs.FileAttributes;
import com.ixdaria.obs.BlockCorruptedException;
import com.ixdaria.obs.BlockInUseException;
import com.ixdaria.obs.BlockKey;
import com.ixdaria.obs.DecryptingInputStream;
import com.ixdaria.obs.FileIndexService;
import com.ixdaria.obs.BlockFileEntry;
import com.ixdaria.obs.AppContext;
import com.ixdaria.obs.DebugFlags;
import com.ixdaria.obs.BackupException;
import com.ixdaria.obs.ProtocolException;
import com.ixdaria.obs.BackupFileManager;
import com.ixdaria.obs.BackupSet;
import com.ixdaria.obs.UserAccount;
import com.ixdaria.obs.LogContextUtil;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.SneakyThrows;

public abstract class DeletedFileRqt extends ObcRequest
{
	@Override
	public void doPost(HttpServletRequest request, HttpServletResponse response)
	{
		Result rqtResult = new Result();
		Param param = null;

		try
		{
			response.setContentType("text/html");

			// The check happens before the body is read and is skipped unless a subclass makes
			// shouldCheckServerStopped return true.
			if (shouldCheckServerStopped() && AppContext.getServerMonitor().isStopping())
			{
				throw new ServerStoppedExpt();
			}

			Thread tCurrThread = Thread.currentThread();

			BufferedInputStream bis = new BufferedInputStream(request.getInputStream());

			BlockKey blockKey = getBlockKey(request);

			InputStream is = new DecryptingInputStream(bis, blockKey);

			if (DebugFlags.userLockDebug)
			{
				AppContext.getLogger().logInfo(("[Debug:UserLock] DeleteFileRqt. Thread=" + Thread.currentThread().getName()), "", "");
			}

			try
			{
				AppContext.registerThread(tCurrThread);

				try
				{
					param = (new RequestBlock()).readParam(is);
				}
				catch (IOException e)
				{
					// Treat any read failure as a lost connection
					throw new SocketException(e.getMessage());
				}
				finally
				{
					is.close();
				}

				// An interrupt seen after the body is read discards the block with a retry reply
				// instead of deleting anything.
				if (tCurrThread.isInterrupted())
				{
					throw new InterruptedException();
				}
			}
			catch (SocketException e)
			{
				// Retry reply
				String sMsg = "[DeletedFileRqt] SocketException. Message='" + e.getMessage() + "'. Sending retry reply to OBM.";

				AppContext.getLogger().logInfo(sMsg, "", "");
				sendRetryReply(response);
				return;
			}
			catch (InterruptedException e)
			{
				// Retry reply
				AppContext.getLogger().logInfo("[DeletedFileRqt] Block discarded because OBS is being shutdown", "", "");
				sendRetryReply(response);
				return;
			}
			catch (BlockCorruptedException e)
			{
				// Retry reply
				AppContext.getLogger().logError("[DeletedFileRqt] File block corrupted. Backup client will retry shortly.", e, "", "");
				sendRetryReply(response);
				return;
			}
			finally
			{
				// Must remove the registered thread from thread table in any case
				AppContext.unregisterThread(tCurrThread);
			}

			beginBlock(param);

			deleteFiles(param, rqtResult, request);

			// With the delayDeleteReply debug flag set, the reply is held back for 30,000 ms, that
			// is 30 seconds, after the deletes are done.
			if (DebugFlags.delayDeleteReply)
			{
				Thread.sleep(30000L);
			}

			sendResult(response, rqtResult);

			endBlock(param);
		}
		catch (BlockBeingProcessed e)
		{
			sendRetryReply(response);
		}
		catch (BlockProcessed e)
		{
			sendOkReply(response);
		}
		catch (ServerStoppedExpt e)
		{
			sendServerStoppedReply(response);
		}
		catch (ProtocolException e)
		{
			// ERROR reply
			AppContext.getLogger().logInfo("[DeletedFileRqt]" + e.getMessage(), param.getUsername(), "");
			sendProtocolErrorReply(response);
		}
		catch (BackupException e)
		{
			// ERROR reply
			AppContext.getLogger().logInfo("[DeletedFileRqt]" + e.getMessage(), param.getUsername(), "");
			sendBackupErrorReply(response);
		}
		catch (Exception e)
		{
			// param is null when the failure happened before or during the read, so the user name
			// falls back to empty.
			AppContext.getLogger().logError("[DeletedFileRqt]", e, param == null ? "" : param.getUsername(), "");
			// ERROR reply
			sendErrorReply(response, e);
		}
	}

	@SneakyThrows
	public void deleteFiles(Param p, Result rqtResult, HttpServletRequest request)
	{
		BackupFileManager bfm = AppContext.getBackupFileManager();

		String sUsername = p.getUsername();
		String sBackupAccountId = p.getBackupAccountId();
		String sServer = AppContext.getLogContextUtil().resolveServer(request.getServerName(), sUsername);
		String sLogContext = LogContextUtil.getLogContext(sUsername, sServer);
		UserAccount ua = bfm.getUserAccount(sUsername, sBackupAccountId, sServer);

		String sUserAgent = getUserAgent(request.getServletPath());
		String sUserAgentVersion = request.getParameter("ver");
		sUserAgent = sUserAgent + "." + sUserAgentVersion;

		String sBackupSet = p.getBackupSet();
		String sServerTime = p.getServerTime();
		bfm.prepareBackupSet(ua.getLoginName(), sBackupSet, sServerTime, ua.getStorageInfo());

		BlockFileEntry fileEntry = null;

		Enumeration e = p.getEntries();

		FileIndexService fis = AppContext.getFileIndexService();

		String sEvent = Long.toString(System.currentTimeMillis());
		AppContext.getActivityMonitor().recordActivity(ua, sBackupSet, sEvent);

		// Each entry is processed on its own. A failure is logged and recorded in rqtResult and
		// the loop moves on to the next entry, except a block in use, which ends the request.
		while (e.hasMoreElements())
		{
			fileEntry = (BlockFileEntry) e.nextElement();

			long lOpenFileOffset = fileEntry.getOpenFileOffset();
			long lOpenFileLength = fileEntry.getOpenFileLength();
			long lOpenDeltaOffset = fileEntry.getOpenDeltaOffset();
			long lOpenDeltaLength = fileEntry.getOpenDeltaLength();

			String sDest = fileEntry.getPath();
			BackupSet bs = ua.getBackupSet(sBackupSet);

			try
			{
				if (bs == null)
				{
					// ERROR reply
					throw new IOException("Backup Set [" + sBackupSet + "] not found for user '" + ua.getLoginName() + "'");
				}

				String sRootPath = bs.getRootPath();

				// The entry path is resolved against the backup set's root path according to its
				// path type and is passed to updateOpenFile as the destination.
				sDest = resolvePath(sRootPath, sDest, fileEntry.getPathType());

				SearchResult searchRslt = new SearchResult();

				// The index delete fills searchRslt with the set's new attributes and any per-file
				// errors.
				fis.deleteFile(ua.getLoginName(), ua.getUserHome(), sBackupSet, sServerTime, fileEntry, searchRslt,
						ua.getStorageInfo());

				// The set is fetched again after the delete so the statistics below are written
				// onto the current object; if it has disappeared, an IOException is raised and
				// handled for this entry only.
				bs = ua.getBackupSet(sBackupSet);
				if (bs == null)
				{
					// ERROR reply
					throw new IOException("Backup Set [" + sBackupSet + "] not found for user '" + ua.getLoginName() + "'");
				}

				FileAttributes fa = searchRslt.getAttributes();
				bs.setTotalFileCount(fa.totalFileCount);
				bs.setTotalFileSize(fa.totalFileSize);
				bs.setDeltaFileCount(fa.deltaFileCount);
				bs.setDeltaFileSize(fa.deltaFileSize);
				bs.setRetainedFileCount(fa.retainedFileCount);
				bs.setRetainedFileSize(fa.retainedFileSize);

				// The open-file region read from the entry is recorded before applyFileDelete
				// applies the result.
				bfm.updateOpenFile(ua.getLoginName(), sBackupSet, sServerTime, ua.getStorageInfo(), sDest, lOpenFileOffset,
						lOpenFileLength, lOpenDeltaOffset, lOpenDeltaLength);

				bfm.applyFileDelete(ua, sBackupSet, sServerTime, searchRslt, sUserAgent);

				ArrayList aListFailedMoveEntries = searchRslt.getErrors();

				Exception excp = null;

				// Per-file errors from the delete are logged and returned to the client while the
				// request still succeeds overall.
				for (int i = 0; i < aListFailedMoveEntries.size(); i++)
				{
					excp = (Exception) aListFailedMoveEntries.get(i);

					AppContext.getLogger().logBackupError(ua, sBackupSet, sServerTime, excp.getMessage(), sUserAgent);
					rqtResult.addError(excp.getMessage());
				}

			}
			catch (BlockInUseException cbue)
			{
				// The block is cancelled, and BlockBeingProcessed propagates to doPost, which
				// sends a retry reply.
				cancelBlock(p);

				throw new BlockBeingProcessed();
			}
			catch (Exception oce)
			{
				AppContext.getLogger().logBackupError(ua, sBackupSet, sServerTime, oce.getMessage(), sUserAgent);

				String sMsg = "[DeleteFileRqt.doDeletedFiles] Failed to process delete file requests for user=" + ua.getLoginName()
						+ " sBackupSet=" + sBackupSet + " File=" + fileEntry.getPath();

				AppContext.getLogger().logWarning(sMsg, oce, sLogContext, "");

				rqtResult.addError(oce.getMessage());
			}
		}
	}

	/**
	 * Whether the request is rejected while the server is stopping.
	 * 
	 * @return true to check the server state before processing
	 */
	protected boolean shouldCheckServerStopped()
	{
		// Returns false, so deletes proceed while the server is stopping; a subclass can override
		// it to reject them.
		return false;
	}
}
