/*
 * Handles a client request that copies files within a backup set and replies with per-entry errors
 * or with a quota, stopped, retry or error status. doPost optionally rejects the request when the
 * server is stopping, decrypts and parses the body while the thread is registered, then runs
 * copyFiles between beginBlock and endBlock. copyFiles copies each entry in the file index and
 * adds the returned usage. When personal and parent-group quotas allow, it records the open-file
 * region, applies the copy and refreshes the backup set statistics; otherwise it releases the
 * delta and raises a quota exception.
 */
package com.ixdaria.obs.obc;

import com.ixdaria.afc.bfs.SearchResult;
import com.ixdaria.afc.bfs.FileAttributes;
import com.ixdaria.config.SharedQuotaPolicy;
import com.ixdaria.config.User;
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

public abstract class CopyFileRqt extends ObcRequest
{
	@Override
	public void doPost(HttpServletRequest request, HttpServletResponse response)
	{
		Result rqtResult = new Result();
		Param param = null;
	
		try
		{
			response.setContentType("text/html");
	
			// The stopping check runs before any of the body is read, and it is off unless a
			// subclass overrides shouldCheckServerStopped.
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
				AppContext.getLogger().logInfo(("[Debug:UserLock] CopyFileRqt. Thread=" + Thread.currentThread().getName()), "", "");
			}
	
			try
			{
				AppContext.registerThread(tCurrThread);
	
				try
				{
					// Read failures become SocketException so they share the retry path with
					// dropped connections; the stream is closed in the finally either way.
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
	
				if (tCurrThread.isInterrupted())
				{
					throw new InterruptedException();
				}
			}
			catch (SocketException e)
			{
				// Retry reply
				String sMsg = "[CopyFileRqt] SocketException. Message='" + e.getMessage() + "'. Sending retry reply to OBM.";
	
				// The user name is logged empty here because param may still be null when the read
				// fails.
				AppContext.getLogger().logInfo(sMsg, "", "");
				sendRetryReply(response);
				return;
			}
			catch (InterruptedException e)
			{
				// Retry reply
				AppContext.getLogger().logInfo("[CopyFileRqt] Block discarded because OBS is being shutdown", "", "");
				sendRetryReply(response);
				return;
			}
			catch (BlockCorruptedException e)
			{
				// Retry reply
				AppContext.getLogger().logError("[CopyFileRqt] File block corrupted. Backup client will retry shortly.", e, "", "");
				sendRetryReply(response);
				return;
			}
			finally
			{
				// Must remove the registered thread from thread table in any case
				AppContext.unregisterThread(tCurrThread);
			}
	
			// endBlock is reached only after the result is sent; an exception escaping from
			// copyFiles skips it and is answered by the handlers below.
			beginBlock(param);
	
			copyFiles(param, rqtResult, request);
	
			sendResult(response, rqtResult);
	
			endBlock(param);
		}
		catch (final BlockBeingProcessed e)
		{
			sendRetryReply(response);
			return;
		}
		catch (final BlockProcessed e)
		{
			sendOkReply(response);
			return;
		}
		catch (final OutOfQuota e)
		{
			sendOutOfQuotaReply(response);
			return;
		}
		catch (OutOfGroupQuota e)
		{
			sendOutOfGroupQuotaReply(response);
			return;
		}
		catch (OutOfGroupTotalQuota e)
		{
			sendOutOfGroupTotalQuotaReply(response);
			return;
		}
		catch (final ServerStoppedExpt e)
		{
			sendServerStoppedReply(response);
			return;
		}
		catch (final ProtocolException e)
		{
			// ERROR reply
			AppContext.getLogger().logInfo("[CopyFileRqt]" + e.getMessage(), param.getUsername(), "");
			sendProtocolErrorReply(response);
			return;
		}
		catch (final BackupException e)
		{
			// ERROR reply
			AppContext.getLogger().logInfo("[CopyFileRqt]" + e.getMessage(), param.getUsername(), "");
			sendBackupErrorReply(response);
			return;
		}
		catch (final Exception e)
		{
			AppContext.getLogger().logError("[CopyFileRqt]", e, "", "");
			// ERROR reply
			sendErrorReply(response, e);
			return;
		}
	}

	@SneakyThrows
	public void copyFiles(Param p, Result rqtResult, HttpServletRequest request) throws OutOfQuota, OutOfGroupQuota, OutOfGroupTotalQuota
	{
		BackupFileManager bfm = AppContext.getBackupFileManager();

		String sUsername = p.getUsername();
		String sBackupAccountId = p.getBackupAccountId();
		String sServer = AppContext.getLogContextUtil().resolveServer(request.getServerName(), sUsername);
		String sLogContext = LogContextUtil.getLogContext(sUsername, sServer);
		bfm.loadUser(sUsername, sServer);
		UserAccount ua = bfm.getUserAccount(sUsername, sBackupAccountId, sServer);
		long lQuotaTotal = ua.getQuota();
		// Usage starts as the sum of backup, retention, delta and temporary usage and grows as
		// each entry is copied.
		long lQuotaUsage = ua.getBackupUsage() + ua.getRetentionUsage()
				+ ua.getDeltaUsage() + ua.getTemporaryUsage();
		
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

		// Failures other than quota and block-in-use are logged, added to rqtResult and skipped,
		// so the remaining entries are still copied.
		while (e.hasMoreElements())
		{
			fileEntry = (BlockFileEntry) e.nextElement();

			// The open-file offsets and lengths are read up front and handed to updateOpenFile
			// only when the quota checks pass.
			long lOpenFileOffset = fileEntry.getOpenFileOffset();
			long lOpenFileLength = fileEntry.getOpenFileLength();
			long lOpenDeltaOffset = fileEntry.getOpenDeltaOffset();
			long lOpenDeltaLength = fileEntry.getOpenDeltaLength();

			String sDest = fileEntry.getDestPath();
			BackupSet bs = ua.getBackupSet(sBackupSet);

			try
			{
				if (bs == null)
				{
					// ERROR reply
					throw new IOException("Backup Set [" + sBackupSet + "] not found for user '" + ua.getLoginName() + "'");
				}

				String sRootPath = bs.getRootPath();

				// The destination is resolved against the backup set's root path according to the
				// entry's path type.
				sDest = resolvePath(sRootPath, sDest, fileEntry.getPathType());

				SearchResult searchRslt = new SearchResult();

				// The copy is made in the index first, and its returned size is added to usage
				// before the quota is checked, so a rejected copy still needs the delta released
				// in the else branch.
				lQuotaUsage += fis.copyFile(ua.getLoginName(), ua.getUserHome(), sBackupSet, sServerTime, fileEntry, searchRslt,
						ua.getStorageInfo());

				// Quota checking, if not enough quota, reply out of quota to the client
				int nGroupQuotaEnabled = 0;
				int nGroupQuotaExceed = 0;

				User parentUser = AppContext.getUserManager().getParentUser(ua.getLoginName());

				if (parentUser != null)
				{
					SharedQuotaPolicy quotaPolicy = parentUser.getSharedQuotaPolicy();

					if (quotaPolicy != null && quotaPolicy.isEnabled())
					{
						nGroupQuotaEnabled = 1;

						// Group usage plus this user's usage is compared with the policy limit in
						// bytes; with a 2 GB policy the limit is 2,147,483,648, and a sum one
						// above it sets nGroupQuotaExceed.
						if ((AppContext.getQuotaManager().getGroupQuotaUsage(parentUser, quotaPolicy)) + lQuotaUsage > quotaPolicy.getQuotaInGB() * 1024L * 1024L * 1024L)
						{
							// Quota exceeded
							nGroupQuotaExceed = 1;
						}
					}
				}
				
				// The copy is committed only when personal usage is within quota, the group limit
				// is not exceeded and the account is not SUSPENDED.
				if (lQuotaTotal >= lQuotaUsage && nGroupQuotaExceed == 0 && !"SUSPENDED".equals(ua.getStatus()))
				{
					bfm.updateOpenFile(ua.getLoginName(), sBackupSet, sServerTime, ua.getStorageInfo(), sDest, lOpenFileOffset,
							lOpenFileLength, lOpenDeltaOffset, lOpenDeltaLength);

					// applyFileCopy runs after the open-file record is updated, and the set is
					// then fetched again so the statistics are written onto its current state.
					bfm.applyFileCopy(ua, sBackupSet, sServerTime, searchRslt, false, sUserAgent);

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

					ua.updateBackupSet(bs);

					// Errors that searchRslt collected for individual files are logged and
					// returned to the client without failing the whole request.
					ArrayList aListFailedCopyEntries = searchRslt.getErrors();

					Exception excp = null;

					for (int i = 0; i < aListFailedCopyEntries.size(); i++)
					{
						excp = (Exception) aListFailedCopyEntries.get(i);

						AppContext.getLogger().logBackupError(ua, sBackupSet, sServerTime, excp.getMessage(), sUserAgent);
						rqtResult.addError(excp.getMessage());
					}
				}
				else
				{
					// release the delta file used.
					AppContext.getFileIndexService().releaseDelta(ua.getUserHome(), sBackupSet, FileIndexService.getCurrentFolderName(), fileEntry.getPath(), fileEntry.getDeltaName(),
							new SearchResult(), sServerTime);

					if (isVersionAtLeast(sUserAgent, "6.0.0.0"))
					{
						if (nGroupQuotaExceed == 1)
						{
							throw new OutOfGroupTotalQuota();
						}
						else if (nGroupQuotaEnabled == 1)
						{
							throw new OutOfGroupQuota();
						}
					}
					throw new OutOfQuota();
				}
			}
			catch (BlockInUseException cbue)
			{
				// The block is cancelled, and BlockBeingProcessed tells the client through doPost
				// to retry.
				cancelBlock(p);

				throw new BlockBeingProcessed();
			}
			catch (OutOfQuota cqe)
			{
				// Each quota handler logs a backup error with the specific reason and rethrows
				// with the message Quota Exceeded, which ends the loop and reaches doPost.
				AppContext.getLogger().logBackupError(ua, sBackupSet, sServerTime, "Quota Exceeded", sUserAgent);

				throw new OutOfQuota("Quota Exceeded");
			}
			catch (OutOfGroupQuota cqe)
			{
				// Consider the quota of parent group
				AppContext.getLogger().logBackupError(ua, sBackupSet, sServerTime, "Individual Group Quota Exceeded", sUserAgent);

				throw new OutOfGroupQuota("Quota Exceeded");
			}
			catch (OutOfGroupTotalQuota cqe)
			{
				// Consider the quota of parent group
				AppContext.getLogger().logBackupError(ua, sBackupSet, sServerTime, "Group Quota Exceeded", sUserAgent);

				throw new OutOfGroupTotalQuota("Quota Exceeded");
			}
			catch (Exception oce)
			{
				// The warning names the source and destination of the failing entry; fileEntry is
				// already set because it is assigned before the try.
				AppContext.getLogger().logBackupError(ua, sBackupSet, sServerTime, oce.getMessage(), sUserAgent);

				String sMsg = "[CopyFileRqt.doCopyFiles] Failed to process copy file requests for user=" + ua.getLoginName() + " sBackupSet="
						+ sBackupSet + " File=" + fileEntry.getSourcePath() + " (" + fileEntry.getSourceType() + ") -> "
						+ fileEntry.getDestPath() + " (" + fileEntry.getDestType() + ")";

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
		// Returns false, so requests are processed even while the server is stopping; a subclass
		// overrides it to get a server-stopped reply instead.
		return false;
	}
}
