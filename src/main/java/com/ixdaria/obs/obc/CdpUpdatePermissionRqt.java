/*
 * Handles a client request that applies permission updates to files in a backup set and answers
 * with a status the client acts on. doPost decrypts and parses the request body while the thread
 * is registered with AppContext. It then runs updatePermissions between beginBlock and endBlock
 * and sends the collected Result. updatePermissions updates each entry in the file index, adds the
 * returned sizes to the account usage, and checks personal and parent-group quotas before
 * committing statistics and the change. Exceptions raised during processing are mapped by doPost
 * to retry, OK, quota, no-such-user or error replies.
 */
package com.ixdaria.obs.obc;

import com.ixdaria.afc.bfs.SearchResult;
import com.ixdaria.afc.bfs.FileAttributes;
import com.ixdaria.afc.bfs.FileEntry;
import com.ixdaria.config.SharedQuotaPolicy;
import com.ixdaria.config.User;
import com.ixdaria.obs.BlockCorruptedException;
import com.ixdaria.obs.BlockInUseException;
import com.ixdaria.obs.BlockKey;
import com.ixdaria.obs.DecryptingInputStream;
import com.ixdaria.obs.FileIndexService;
import com.ixdaria.obs.BlockFileEntry;
import com.ixdaria.obs.AppContext;
import com.ixdaria.obs.NoSuchUserException;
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
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.SneakyThrows;

public abstract class CdpUpdatePermissionRqt extends ObcRequest
{
	@Override
	public void doPost(HttpServletRequest request, HttpServletResponse response)
	{
		// param stays null until readParam returns, which is why several handlers test it for null
		// before logging the user name.
		Result rqtResult = new Result();
		Param param = null;
	
		try
		{
			response.setContentType("text/html");
	
			Thread tCurrThread = Thread.currentThread();
			
			BufferedInputStream bis = new BufferedInputStream(request.getInputStream());
			
			BlockKey blockKey = getBlockKey(request);
			
			// The body is buffered and then decrypted with the block key taken from the request;
			// the decrypting stream is closed in the inner finally whether or not parsing
			// succeeds.
			InputStream is = new DecryptingInputStream(bis, blockKey);
	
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
	
				// An interrupt raised while the body was being read becomes an
				// InterruptedException, so the block is discarded with a retry reply instead of
				// being processed.
				if (tCurrThread.isInterrupted())
				{
					throw new InterruptedException();
				}
			}
			catch (SocketException e)
			{
				// Retry reply
				String sMsg = "[CdpUpdateFilePermission] SocketException. Message='" + e.getMessage() + "'. Sending retry reply to OBM.";

				AppContext.getLogger().logInfo(sMsg, param != null ? param.getUsername() : "", "");
				sendRetryReply(response);
				return;
			}
			catch (InterruptedException e)
			{
				// Retry reply
				AppContext.getLogger().logInfo("[CdpUpdateFilePermission] Block discarded because OBS is being shutdown", param.getUsername(), "");
				sendRetryReply(response);
				return;
			}
			catch (BlockCorruptedException e)
			{
				// Retry reply
				AppContext.getLogger().logError("[CdpUpdateFilePermission] File block corrupted. Backup client will retry shortly.", e, param != null ? param.getUsername() : "", "");
				sendRetryReply(response);
				return;
			}
			finally
			{
				// Must remove the registered thread from thread table in any case
				AppContext.unregisterThread(tCurrThread);
			}
	
			// beginBlock must run before processing, and endBlock runs only after the reply is
			// written. When an exception escapes in between, endBlock is skipped and the matching
			// handler below sends the reply instead.
			beginBlock(param);
	
			updatePermissions(param, rqtResult, request);
	
			sendResult(response, rqtResult);
	
			endBlock(param);
		}
		catch (BlockBeingProcessed e)
		{
			// updatePermissions raises this after cancelling the block when an entry is in use,
			// and the client is told to resend.
			sendRetryReply(response);
	
			return;
		}
		catch (BlockProcessed e)
		{
			sendOkReply(response);
	
			return;
		}
		catch (OutOfQuota e)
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
		catch (NoSuchUserException e)
		{
			AppContext.getLogger().logInfo("[CdpUpdatePermissionRqt] No such user, " + param.getUsername(), param.getUsername(), "");
			
			sendNoSuchUserReply(response);
			
			return;
		}
		catch (ProtocolException e)
		{
			// ERROR reply
			AppContext.getLogger().logInfo("[CdpUpdateFilePermission]" + e.getMessage(), param.getUsername(), "");
	
			sendProtocolErrorReply(response);
	
			return;
		}
		catch (BackupException e)
		{
			// ERROR reply
			AppContext.getLogger().logInfo("[CdpUpdateFilePermission]" + e.getMessage(), param.getUsername(), "");
	
			sendBackupErrorReply(response);
	
			return;
		}
		catch (Exception e)
		{
			// ERROR reply
			AppContext.getLogger().logError("[CdpUpdateFilePermission]", e, param != null ? param.getUsername() : "", "");
	
			sendErrorReply(response, e);
	
			return;
		}
	}

	@SneakyThrows
	public void updatePermissions(Param p, Result rqtResult, HttpServletRequest request) throws OutOfQuota, OutOfGroupQuota, OutOfGroupTotalQuota
	{
		BackupFileManager bfm = AppContext.getBackupFileManager();

		String sUsername = p.getUsername();
		String sBackupAccountId = p.getBackupAccountId();
		String sServer = AppContext.getLogContextUtil().resolveServer(request.getServerName(), sUsername);
		bfm.loadUser(sUsername, sServer);
		String sLogContext = LogContextUtil.getLogContext(sUsername, sServer);
		UserAccount ua = bfm.getUserAccount(sUsername, sBackupAccountId, sServer);
		long lQuotaTotal = ua.getQuota();
		// Current usage is the sum of four categories; for example 700 backup, 100 retention, 50
		// delta and 10 temporary give 860, which is compared with getQuota for each entry.
		long lQuotaUsage = ua.getBackupUsage() + ua.getRetentionUsage()
				+ ua.getDeltaUsage() + ua.getTemporaryUsage();
		
		String sUserAgent = getUserAgent(request.getServletPath());
		String sUserAgentVersion = request.getParameter("ver");
		// The agent name and the ver parameter are joined with a dot; when ver is absent the
		// suffix becomes the text null, and isVersionAtLeast decides from this string.
		sUserAgent = sUserAgent + "." + sUserAgentVersion;

		String sBackupSet = p.getBackupSet();
		String sServerTime = p.getServerTime();
		bfm.prepareBackupSet(ua.getLoginName(), sBackupSet, sServerTime, ua.getStorageInfo());

		BlockFileEntry fileEntry = null;

		Enumeration entries = p.getEntries();

		FileIndexService fis = AppContext.getFileIndexService();

		String sEvent = Long.toString(System.currentTimeMillis());
		AppContext.getActivityMonitor().recordActivity(ua, sBackupSet, sEvent);

		// Each entry is handled in its own try. Ordinary failures are logged and added to
		// rqtResult and the loop goes on, while quota and block-in-use failures leave the loop and
		// end the request.
		while (entries.hasMoreElements())
		{
			try
			{
				fileEntry = (BlockFileEntry) entries.nextElement();

				SearchResult searchRslt = new SearchResult();

				fis.updatePermission(ua.getLoginName(), ua.getUserHome(), sBackupSet, sServerTime, fileEntry, searchRslt);

				List listRawFileEntries = searchRslt.getFileEntries();

				FileEntry oFileEntry;
				long lDelta = 0L;
				// The update clause runs after each body, so every entry's size is added to
				// lDelta; entries of size 100 and 50 give 150, and each is also added to the
				// account usage by its category.
				for (Iterator iterator = listRawFileEntries.iterator(); iterator.hasNext(); lDelta += oFileEntry.getSize())
				{
					oFileEntry = (FileEntry) iterator.next();
					ua.addUsage(oFileEntry.getSize(), oFileEntry.getCategory());
				}

				// Usage carries over between entries, so each later entry is checked against the
				// growth caused by the earlier ones.
				lQuotaUsage += lDelta;

				// Parent group quota verification
				boolean bGroupQuotaExceed = false;
				boolean bGroupQuotaEnabled = false;
				User parentUser = AppContext.getUserManager().getParentUser(ua.getLoginName());
				if (parentUser != null)
				{
					SharedQuotaPolicy quotaPolicy = parentUser.getSharedQuotaPolicy();

					if (quotaPolicy != null && quotaPolicy.isEnabled())
					{
						bGroupQuotaEnabled = true;
						
						long lGroupQuotaUsage = AppContext.getQuotaManager().getGroupQuotaUsage(parentUser, quotaPolicy);
						// The policy is given in GB and converted to bytes, so 5 becomes
						// 5,368,709,120; the test is strict, so a sum exactly equal to the limit
						// still passes.
						long lGroupQuotaTotal = quotaPolicy.getQuotaInGB() * 1024L * 1024L * 1024L;
						if (lGroupQuotaUsage + lQuotaUsage > lGroupQuotaTotal)
						{
							// Quota exceeded
							bGroupQuotaExceed = true;
						}
					}
				}

				// Quota checking, if not enough quota, reply out of quota to the client
				if (lQuotaTotal >= lQuotaUsage && !bGroupQuotaExceed && !"SUSPENDED".equals(ua.getStatus()))
				{
					// This branch runs only when personal usage is within quota, the group limit
					// is not exceeded and the account is not SUSPENDED. A missing backup set
					// throws an IOException that the generic handler logs and records before the
					// loop continues.
					BackupSet bs = ua.getBackupSet(sBackupSet);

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

					// The date passed keeps the first 11 characters of the server time and appends
					// 00-00-00, the same value the error handlers below log under.
					bfm.applyPermissionUpdate(ua, sBackupSet, sServerTime.substring(0, 11) + "00-00-00", searchRslt, true, sUserAgent);
				}
				else
				{
					// release the delta file used.
					AppContext.getFileIndexService().releaseDelta(ua.getUserHome(), sBackupSet, "Current", fileEntry.getPath(), fileEntry.getDeltaName(), new SearchResult(), sServerTime);
					
					if (isVersionAtLeast(sUserAgent, "6.0.0.0"))
					{
						if (bGroupQuotaExceed)
						{
							throw new OutOfGroupTotalQuota();
						}
						else if (bGroupQuotaEnabled)
						{
							throw new OutOfGroupQuota();
						}
					}
					throw new OutOfQuota();
				}
			}
			catch (BlockInUseException e)
			{
				// The block is cancelled before BlockBeingProcessed is raised, and doPost answers
				// that with a retry reply.
				cancelBlock(p);

				throw new BlockBeingProcessed();
			}
			catch (OutOfQuota e)
			{
				String sServerDate = sServerTime;
				sServerDate = sServerDate.substring(0, 11) + "00-00-00";
				AppContext.getLogger().logDailyBackupError(ua, sBackupSet, sServerDate, "Quota Exceeded", true, sUserAgent);

				throw new OutOfQuota("Quota Exceeded");
			}
			catch (OutOfGroupQuota e)
			{
				// Consider the quota of parent group
				String sServerDate = sServerTime;
				sServerDate = sServerDate.substring(0, 11) + "00-00-00";
				AppContext.getLogger().logDailyBackupError(ua, sBackupSet, sServerDate, "Individual Group Quota Exceeded", true, sUserAgent);

				throw new OutOfGroupQuota("Individual Group Quota Exceeded");
			}
			catch (OutOfGroupTotalQuota e)
			{
				// Consider the quota of parent group
				String sServerDate = sServerTime;
				sServerDate = sServerDate.substring(0, 11) + "00-00-00";

				AppContext.getLogger().logDailyBackupError(ua, sBackupSet, sServerDate, "Group Quota Exceeded", true, sUserAgent);

				throw new OutOfGroupTotalQuota("Group Quota Exceeded");
			}
			catch (Exception e)
			{
				AppContext.getLogger().logWarning("[UpdatePermission.doCdpUpdatePermission] ", e, sLogContext, "");

				String sServerDate = sServerTime;
				sServerDate = sServerDate.substring(0, 11) + "00-00-00";

				AppContext.getLogger().logDailyBackupError(ua, sBackupSet, sServerDate, e.getMessage(), true, sUserAgent);

				rqtResult.addError(e.getMessage());
			}
		}
	}
}
