/*
 * Handles a client upload of file entries for a backup set. doPost decrypts the posted block into
 * a Param using the block key. addFiles then logs the user in, prepares the backup and session,
 * and indexes each BlockFileEntry in turn. Each entry goes through addNewFileBlock first and, if
 * that skips it, through addFileBlock; both index the entry, check personal quota, shared group
 * quota and suspension, then update the backup set sizes. Failures become typed exceptions that
 * doPost maps to a reply each. startBlock runs before any indexing and finishBlock only after the
 * result has been sent.
 */
package com.ixdaria.obs.obc;

import com.ixdaria.afc.bfs.FileAttributes;
import com.ixdaria.afc.bfs.FileEntry;
import com.ixdaria.afc.bfs.FileException;
import com.ixdaria.afc.bfs.FileList;
import com.ixdaria.afc.bfs.FileSkipException;
import com.ixdaria.config.SharedQuotaPolicy;
import com.ixdaria.config.User;
import com.ixdaria.obs.AppContext;
import com.ixdaria.obs.BackupException;
import com.ixdaria.obs.BackupFileManager;
import com.ixdaria.obs.BackupSet;
import com.ixdaria.obs.BlockCorruptedException;
import com.ixdaria.obs.BlockFileEntry;
import com.ixdaria.obs.BlockInUseException;
import com.ixdaria.obs.BlockKey;
import com.ixdaria.obs.DecryptingInputStream;
import com.ixdaria.obs.FileIndexService;
import com.ixdaria.obs.InvalidLoginException;
import com.ixdaria.obs.LogContextUtil;
import com.ixdaria.obs.NoSuchUserException;
import com.ixdaria.obs.ProtocolException;
import com.ixdaria.obs.UserAccount;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class CdpAddFileRqt extends ObcRequest
{
	// --------------------------------------------------------- Public Methods

	// Adds the files based on the parameters sent by the backup agent. The
	// parameters
	// refers to as a Param object which contains a collection of the
	// BlockFileEntry objects.
	public void doPost(HttpServletRequest request, HttpServletResponse response)
	{
		// Collects the error messages addFiles records for individual entries; sendResult returns
		// them to the client with the normal reply.
		Result result = new Result();
		// Stays null until the block is read, which is why the last catch checks it before taking
		// the login name.
		Param param = null;
		try
		{
			response.setContentType("text/html");

			Thread t = Thread.currentThread();

			// The body is read through the block key's decryption; a failed read is turned into a
			// SocketException below so the client is asked to resend instead of getting an error.
			BufferedInputStream in = new BufferedInputStream(request.getInputStream());
			BlockKey blockKey = getBlockKey(request);
			DecryptingInputStream decrypting = new DecryptingInputStream(in, blockKey);

			try
			{
				// Registering the thread lets server shutdown interrupt it; the isInterrupted
				// check after the read turns that into a retry reply, and the finally block
				// unregisters the thread on every path.
				AppContext.registerThread(t);

				try
				{
					param = (new RequestBlock()).read(decrypting);
				}
				catch (IOException e)
				{
					// Converting here routes any read failure to the retry handshake rather than
					// the generic error reply.
					throw new java.net.SocketException(e.getMessage());
				}
				finally
				{
					decrypting.close();
				}

				// Checked after the read, so a block received while the server is shutting down is
				// discarded instead of processed.
				if (t.isInterrupted())
				{
					throw new InterruptedException();
				}
			}
			catch (java.net.SocketException e)
			{
				String msg = "[CdpAddFileRqt] SocketException. Message='" + e.getMessage()
				        + "'. Sending retry reply to OBM.";
				AppContext.getLogger().log(msg, "", "");

				// Handshake with OBC to discard the block,
				// but indicate to retry sending it later.
				sendRetry(response);
				return;
			}
			catch (InterruptedException e)
			{
				AppContext.getLogger().log("[CdpAddFileRqt] Block discarded because OBS is being shutdown", param.getLoginName(), "");

				// Handshake with OBC to discard the block,
				// but indicate to retry sending it later.
				sendRetry(response);
				return;
			}
			catch (BlockCorruptedException e)
			{
				AppContext.getLogger().logError("[CdpAddFileRqt] File block corrupted. Backup client will retry shortly.", e,
				        "", "");

				// Handshake with client to discard the block,
				// but indicate to retry sending it later.
				sendRetry(response);
				return;
			}
			finally
			{
				AppContext.unregisterThread(t);
			}

			// If addFiles throws, both sendResult and finishBlock are skipped and one of the
			// catches below writes the reply instead.
			startBlock(param);

			addFiles(param, result, request);

			// Entries that failed with recorded errors still produce a normal result reply;
			// finishBlock is called only once it has been sent.
			sendResult(response, result);

			finishBlock(param);
		}
		catch (BlockBeingProcessed e)
		{
			// Raised by addFiles after releaseBlock when an entry's block is in use, so the client
			// resends the block later.
			sendRetry(response);
		}
		catch (BlockProcessed e)
		{
			sendOk(response);
		}
		catch (OutOfQuota e)
		{
			// addFiles logs each quota failure as a backup error before rethrowing, so these
			// catches only choose the reply.
			sendOutOfQuota(response);
		}
		catch (OutOfGroupQuota e)
		{
			sendOutOfGroupQuota(response);
		}
		catch (OutOfGroupTotalQuota e)
		{
			sendOutOfGroupTotalQuota(response);
		}
		catch (FileException e)
		{
			sendFileError(response);
		}
		catch (NoSuchUserException e)
		{
			AppContext.getLogger().log("[CdpAddFileRqt] No such user, " + param.getLoginName(), param.getLoginName(), "");
			sendNoSuchUser(response);
		}
		catch (ProtocolException e)
		{
			AppContext.getLogger().log("[CdpAddFileRqt]" + e.getMessage(), param.getLoginName(), "");
			sendProtocolError(response);
		}
		catch (BackupException e)
		{
			AppContext.getLogger().log("[CdpAddFileRqt]" + e.getMessage(), param.getLoginName(), "");
			sendBackupError(response);
		}
		catch (Exception e)
		{
			// Last resort for anything not matched above; param may still be null when the failure
			// came before the block was read.
			AppContext.getLogger().logError("[CdpAddFileRqt]", e, param == null ? "" : param.getLoginName(), "");
			sendError(response, e);
		}
	}

	/**
	 * Quota, in-use and, for service codes from 6 up, file errors stop the loop and leave the
	 * remaining entries unprocessed; any other per-entry failure is logged, added to result, and
	 * the loop moves on.
	 */
	public void addFiles(Param param, Result result, HttpServletRequest request) throws Exception
	{
		BackupFileManager fileMgr = AppContext.getBackupFileManager();
		String loginName = param.getLoginName();
		String passwordStr = param.getPassword();
		// A null or empty login name is rejected before any access check or login.
		if (loginName == null || "".equals(loginName))
			throw new InvalidLoginException("[CdpAddFileRqt.doCdpNewFiles] Login name can't be '" + loginName + "'");

		String clientIP = AppContext.getLogContext().getClientIp(request.getServerName(), loginName);
		AppContext.getLogContext();
		String userToken = LogContextUtil.getUserToken(loginName, clientIP);
		// Access for this login and client address is checked before the password login; either
		// can throw, ending the request before any entry is read.
		fileMgr.checkAccess(loginName, clientIP);
		UserAccount user = fileMgr.login(loginName, passwordStr, clientIP);
		long quota = user.getQuota();
		// Taken again before each entry, so the growth added by earlier entries carries into the
		// quota check for the next entry.
		long storageUsed = user.getDataSize() + user.getRetentionSize() + user.getSnapshotSize() + user.getArchiveSize();

		// The service code parsed from the servlet path is joined with the ver parameter as
		// service + "." + ver; checkVersion later compares this string.
		String service = request.getServletPath();
		service = parseService(service);

		String version = request.getParameter("ver");
		version = service + "." + version;
		String backupSet = param.getBackupSet();
		String datetime = param.getDateTime();

		// Called once per block, before any entry is indexed.
		fileMgr.prepareBackup(user.getLoginName(), backupSet, datetime, user.getUserHome());

		Enumeration entries = param.getEntries();

		FileIndexService indexer = AppContext.getFileIndexService();
		FileList fileList;
		BlockFileEntry entry;

		String sessionTime = Long.toString(System.currentTimeMillis());
		AppContext.getSessionMonitor().startSession(user, backupSet, sessionTime);

		while (entries.hasMoreElements())
		{
			entry = (BlockFileEntry) entries.nextElement();
			// A fresh FileList per entry receives what the indexing call fills in; its entries and
			// attributes are read afterwards for sizes.
			fileList = new FileList();
			storageUsed = user.getDataSize() + user.getRetentionSize() + user.getSnapshotSize() + user.getArchiveSize();

			try
			{
				String filename = entry.getFilename();

				indexer.findFileEntry( user.getUserId(),
				backupSet,
				"Current",
				filename,
				"F",
				"");
				try
				{
					addNewFileBlock(entry, user, indexer, fileMgr, backupSet, datetime, fileList, storageUsed, quota,
					        version);
				}
				catch (FileSkipException e)
				{
					// Fallback when the new-file path skips the entry. Anything this call throws is
					// handled by the catches below.
					addFileBlock(entry, user, indexer, fileMgr, backupSet, datetime, fileList, storageUsed, quota,
					        version);
				}
			}
			catch (BlockInUseException e)
			{
				// Handshake with OBC to discard the block,
				// but indicate to retry sending it later.
				releaseBlock(param);
				// The block is released first so it can be sent again; doPost turns this exception
				// into a retry reply.
				throw new BlockBeingProcessed();
			}
			catch (OutOfQuota e)
			{
				// Keeps the first 11 characters of the client datetime and replaces the rest with
				// 00-00-00, so every error from this block is logged against the same normalized
				// time; a datetime shorter than 11 characters throws
				// StringIndexOutOfBoundsException.
				String dateTime = datetime.substring(0, 11) + "00-00-00";
				AppContext.getLogger().logBackupError(user, backupSet, dateTime, "Quota Exceeded", true, version);
				// A new exception is thrown after logging, which ends the loop and makes doPost
				// send the out-of-quota reply.
				throw new OutOfQuota("Quota Exceeded");
			}
			catch (OutOfGroupQuota e)
			{
				String dateTime = datetime.substring(0, 11) + "00-00-00";
				AppContext.getLogger().logBackupError(user, backupSet, dateTime, "Individual Group Quota Exceeded", true, version);
				throw new OutOfGroupQuota("Individual Group Quota Exceeded");
			}
			catch (OutOfGroupTotalQuota e)
			{
				String dateTime = datetime.substring(0, 11) + "00-00-00";
				AppContext.getLogger().logBackupError(user, backupSet, dateTime, "Group Quota Exceeded", true, version);
				throw new OutOfGroupTotalQuota();
			}
			catch (FileException e)
			{
				// String comparison on the service code: "6" and any code that sorts at or after
				// it rethrow, ending the block with a file error reply, while a code such as "5"
				// logs the failure, records it in result and continues with the next entry.
				if (service.compareTo("6") >= 0)
					throw e;

				AppContext.getLogger().logWarning("[CdpAddFileRqt.doCdpAddFiles] ", e, userToken, "");
				String dateTime = datetime.substring(0, 11) + "00-00-00";
				AppContext.getLogger().logBackupError(user, backupSet, dateTime, e.getMessage(), true, version);
				result.addError(e.getMessage());
			}
			catch (Exception e)
			{
				AppContext.getLogger().logWarning("[CdpAddFileRqt.doCdpAddFiles] ", e, userToken, "");
				String dateTime = datetime.substring(0, 11) + "00-00-00";
				AppContext.getLogger().logBackupError(user, backupSet, dateTime, e.getMessage(), true, version);
				result.addError(e.getMessage());
			}
		} // end while

		// Reached only when no exception left the loop; entries that only recorded errors still
		// mark the user as changed.
		user.setChanged(true);

	}

	/**
	 * Indexes an entry through addFile, applies the same quota and suspension checks as
	 * addNewFileBlock, records the added file, then copies the set sizes from the FileList into
	 * the user's backup set.
	 */
	public void addFileBlock(BlockFileEntry entry, UserAccount user, FileIndexService indexer, BackupFileManager fileMgr,
	        String backupSet, String datetime, FileList fileList, long storageUsed, long quota, String version)
	        throws OutOfQuota, OutOfGroupQuota, OutOfGroupTotalQuota, Exception
	{
		// storageUsed is a parameter, so the growth returned by addFile counts only in this call's
		// checks; addFiles computes its own figure again from the account.
		storageUsed += indexer.addFile(user.getLoginName(), user.getUserId(), backupSet, datetime, entry, fileList, true,
		        user.getUserHome());

		// Shared group quota
		int groupQuotaExceeded = 0;
		int sharedQuotaPolicy = 0;
		User sharedQuotaUser = AppContext.getUserManager().getUser(user.getLoginName());
		if (sharedQuotaUser != null)
		{
			SharedQuotaPolicy policy = sharedQuotaUser.getSharedQuotaPolicy();
			if (policy != null && policy.isEnabled())
			{
				sharedQuotaPolicy = 1;
				// Group usage plus this user's usage is compared with the policy quota converted
				// from GB to bytes: a 5 GB quota is 5,368,709,120 bytes, so 5,000,000,000 used by
				// the group plus 400,000,000 here exceeds it.
				if (AppContext.getQuotaManager().getGroupUsage(sharedQuotaUser, policy)
				        + storageUsed > (policy.getQuotaInGb() * 1024L * 1024L * 1024L))
				{
					groupQuotaExceeded = 1;
				}
			}
		}

		// Any one of personal quota, group quota or SUSPENDED status fails the entry; its index
		// entry is first reset to an empty FileList so no sizes remain recorded for it.
		if (quota < storageUsed || groupQuotaExceeded == 1 || "SUSPENDED".equals(user.getStatus()))
		{
			AppContext.getFileIndexService().updateFileEntry(user.getUserId(), backupSet,
			        "Current",
			        entry.getFilename(), // Filename
			        entry.getDeleteFlag(), // DeleteFlag
			        new FileList(), datetime);
			if (checkVersion(version, "6.0.0.0"))
			{
				if (groupQuotaExceeded == 1)
				{
					throw new OutOfGroupTotalQuota();
				}
				if (sharedQuotaPolicy == 1)
				{
					throw new OutOfGroupQuota();
				}
			}
			throw new OutOfQuota();
		}

		// Reassigning the parameter means the reloaded account is used only for the rest of this
		// method; a failed reload is logged and the current account is kept.
		if (user.isReloadRequired())
		{
			try
			{
				user = AppContext.getBackupFileManager().reloadUser(user.getLoginName(), true, user.getUserHome());
			}
			catch (Exception e)
			{
				e.printStackTrace();
				AppContext.getLogger().logWarning("[login]", e, user.getLogToken(), "");
			}
		}

		// Entries flagged T are recorded even with zero size; other zero-size entries are not
		// recorded.
		if (entry.getSize() > 0 || entry.getDeleteFlag().equals("T"))
		{
			fileMgr.recordAddedFile(user, backupSet, datetime.substring(0, 11) + "00-00-00", fileList, true, version);
		}

		// Update the size stats only when the entry has a size.
		if (entry.getSize() > 0)
		{
			if (user.isReloadRequired())
			{
				try
				{
					user = AppContext.getBackupFileManager().reloadUser(user.getLoginName(), true, user.getUserHome());
				}
				catch (Exception e)
				{
					e.printStackTrace();
					AppContext.getLogger().logWarning("[login]", e, user.getLogToken(), "");
				}
			}

			// A missing set throws IOException, which reaches the catches in addFiles for this
			// entry.
			BackupSet set = user.getBackupSet(backupSet);
			if (set == null)
			{
				throw new IOException("Backup Set [" + backupSet + "] not found for user '" + user.getLoginName() + "'");
			}

			FileAttributes attr = fileList.getAttributes();

			set.setSize(attr.size);

			set.setLastSize(attr.lastSize);

			set.setVolumeSize(attr.volumeSize);

			user.updateBackupSet(set);
		}

	}

	/**
	 * Indexes a new file entry, checks quotas the same way addFileBlock does, then adds its sizes
	 * to the account.
	 */
	public void addNewFileBlock(BlockFileEntry entry, UserAccount user, FileIndexService indexer, BackupFileManager fileMgr,
	        String backupSet, String datetime, FileList fileList, long storageUsed, long quota, String version)
	        throws OutOfQuota, OutOfGroupQuota, OutOfGroupTotalQuota, Exception
	{
		// Read before addNewFile runs, so the reset below uses the flag as it was before that
		// call.
		String flag = entry.getDeleteFlag();
		storageUsed += indexer.addNewFile(user.getLoginName(), user.getUserId(), backupSet, datetime, entry, fileList, true,
		        user.getUserHome());


		// Unlike addFileBlock, the reload happens before the quota checks, so the status and group
		// lookups read the refreshed account.
		if (user.isReloadRequired())
		{
			try
			{
				user = AppContext.getBackupFileManager().reloadUser(user.getLoginName(), true, user.getUserHome());
			}
			catch (Exception e)
			{
				e.printStackTrace();
				AppContext.getLogger().logWarning("[login]", e, user.getLogToken(), "");
			}
		}

		// Shared group quota
		int groupQuotaExceeded = 0;
		int sharedQuotaPolicy = 0;
		User sharedQuotaUser = AppContext.getUserManager().getUser(user.getLoginName());
		if (sharedQuotaUser != null)
		{
			SharedQuotaPolicy policy = sharedQuotaUser.getSharedQuotaPolicy();
			if (policy != null && policy.isEnabled())
			{
				sharedQuotaPolicy = 1;
				if (AppContext.getQuotaManager().getGroupUsage(sharedQuotaUser, policy)
				        + storageUsed > (policy.getQuotaInGb() * 1024L * 1024L * 1024L))
				{
					groupQuotaExceeded = 1;
				}
			}
		}

		if (quota < storageUsed || groupQuotaExceeded == 1 || "SUSPENDED".equals(user.getStatus()))
		{
			AppContext.getFileIndexService().updateFileEntry(user.getUserId(), backupSet,
			        "Current",
			        entry.getFilename(), // Filename
			        flag,
			        new FileList(),
			        datetime);
			if (checkVersion(version, "6.0.0.0"))
			{
				if (groupQuotaExceeded == 1)
				{
					throw new OutOfGroupTotalQuota();
				}
				if (sharedQuotaPolicy == 1)
				{
					throw new OutOfGroupQuota();
				}
			}
			throw new OutOfQuota();
		}

		// Sizes are added after the quota check, so an entry that is reset adds nothing.
		Iterator it = fileList.getEntries().iterator();
		while (it.hasNext())
		{
			FileEntry fileEntry = (FileEntry) it.next();
			// Adds one size per entry in the FileList, keyed by the entry's name.
			user.addFileSize(fileEntry.getName(), fileEntry.getSize());
		}

		// Only entries with a size are recorded as new files; a zero-size entry still updates the
		// retained and deleted figures below.
		if (entry.getSize() > 0)
		{
			fileMgr.recordNewFile(user, backupSet, datetime.substring(0, 11) + "00-00-00", fileList, true, version);
		}
		// The set is looked up for every entry, so a missing set fails even zero-size entries.
		BackupSet set = user.getBackupSet(backupSet);
		if (set == null)
		{
			throw new IOException("Backup Set [" + backupSet + "] not found for user '" + user.getLoginName() + "'");
		}

		FileAttributes attr = fileList.getAttributes();
		// Update the size stats only when the entry has a size.
		if (entry.getSize() > 0)
		{
			set.setSize(attr.size);
			set.setLastSize(attr.lastSize);
			set.setVolumeSize(attr.volumeSize);
		}
		// Retained and deleted figures are both taken from the deleted attributes and are written
		// whatever the entry size.
		set.setRetainedSize(attr.deletedSize);
		set.setRetainedLastSize(attr.deletedLastSize);
		set.setRetainedVolumeSize(attr.deletedVolumeSize);
		set.setDeletedSize(attr.deletedSize);
		set.setDeletedLastSize(attr.deletedLastSize);
		set.setDeletedVolumeSize(attr.deletedVolumeSize);


		user.updateBackupSet(set);
	}
}
