/*
 * Handles a client report of deleted files for a backup set. doPost decrypts the posted block, and
 * deleteFiles logs the user in and works through each entry. An entry found in the Current index
 * is deleted and the new sizes are copied into the backup set. A DirectoryTreeRemover found in the
 * HTTP session overrides the normal reply with its status until that status is finished. Entry
 * failures are collected in the result, an in-use block ends the request with a retry reply, and
 * finishBlock runs only after a reply is written.
 */
package com.ixdaria.obs.obc;

import com.ixdaria.afc.bfs.DeletedFileException;
import com.ixdaria.afc.bfs.FileAttributes;
import com.ixdaria.afc.bfs.FileList;
import com.ixdaria.obs.AppContext;
import com.ixdaria.obs.BackupException;
import com.ixdaria.obs.BackupFileManager;
import com.ixdaria.obs.BackupSet;
import com.ixdaria.obs.BlockCorruptedException;
import com.ixdaria.obs.BlockFileEntry;
import com.ixdaria.obs.BlockInUseException;
import com.ixdaria.obs.BlockKey;
import com.ixdaria.obs.DecryptingInputStream;
import com.ixdaria.obs.DirectoryTreeRemover;
import com.ixdaria.obs.FileIndexService;
import com.ixdaria.obs.LogContextUtil;
import com.ixdaria.obs.NoSuchUserException;
import com.ixdaria.obs.ProtocolException;
import com.ixdaria.obs.UserAccount;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public abstract class CdpDeletedFileRqt extends ObcRequest
{
	// --------------------------------------------------------- Public Methods

	public void doPost(HttpServletRequest request, HttpServletResponse response)
	{
		Result result = new Result();
		Param param = null;

		try
		{
			response.setContentType("text/html");

			Thread t = Thread.currentThread();

			BufferedInputStream in = new BufferedInputStream(request.getInputStream());
			BlockKey blockKey = getBlockKey(request);
			DecryptingInputStream decrypting = new DecryptingInputStream(in, blockKey);

			try
			{
				// Registered so shutdown can interrupt the read; the finally block unregisters the
				// thread on every path.
				AppContext.registerThread(t);

				try
				{
					param = (new RequestBlock()).read(decrypting);
				}
				catch (IOException e)
				{
					// Read failures become a retry reply instead of an error.
					throw new java.net.SocketException(e.getMessage());
				}
				finally
				{
					decrypting.close();
				}

				// A thread interrupted during the read discards the block and asks the client to
				// retry.
				if (t.isInterrupted())
				{
					throw new InterruptedException();
				}
			}
			catch (java.net.SocketException e)
			{
				String msg = "[CdpDeletedFileRqt] SocketException. Message='" + e.getMessage()
				        + "'. Sending retry reply to OBM.";
				AppContext.getLogger().log(msg, "", "");

				// Handshake with OBC to discard the block,
				// but indicate to retry sending it later.
				sendRetry(response);
				return;
			}
			catch (InterruptedException e)
			{
				AppContext.getLogger().log("[CdpDeletedFileRqt] Block discarded because OBS is being shutdown", "", "");

				// Handshake with OBC to discard the block,
				// but indicate to retry sending it later.
				sendRetry(response);
				return;
			}
			catch (BlockCorruptedException e)
			{
				AppContext.getLogger().logError("[CdpDeletedFileRqt] File block corrupted. Backup client will retry shortly.", e, "",
				        "");

				// Handshake with client to discard the block,
				// but indicate to retry sending it later.
				sendRetry(response);
				return;
			}
			finally
			{
				AppContext.unregisterThread(t);
			}

			// The same session is passed to deleteFiles and checked afterwards for a
			// DirectoryTreeRemover.
			HttpSession session = request.getSession();
			startBlock(param);

			deleteFiles(param, result, session, request);

			DirectoryTreeRemover dtr = null;
			// While the remover's status is anything but finished, that status is sent as a Reply
			// element in place of the result, so collected errors are not sent; finishBlock still
			// runs.
			if (session.getAttribute("directoryTreeRemover") != null)
			{
				dtr = (DirectoryTreeRemover) session.getAttribute("directoryTreeRemover");
				String finished = dtr.getStatus();

				if (!"finished".equals(finished))
				{
					writeReply(response, finished);

				}
				else
				{
					sendResult(response, result);
				}
			}
			else
			{
				sendResult(response, result);
			}

			// Skipped when deleteFiles throws; the catches below write the reply instead.
			finishBlock(param);
		}
		catch (BlockBeingProcessed e)
		{
			// Raised from deleteFiles after releaseBlock when an entry's block is in use.
			sendRetry(response);
		}
		catch (BlockProcessed e)
		{
			sendOk(response);
		}
		catch (NoSuchUserException e)
		{
			AppContext.getLogger().log("[CdpDeletedFileRqt] No such user, " + param.getLoginName(), param.getLoginName(), "");
			sendNoSuchUser(response);
		}
		catch (ProtocolException e)
		{
			AppContext.getLogger().log("[CdpDeletedFileRqt]" + e.getMessage(), param == null ? "" : param.getLoginName(), "");
			sendProtocolError(response);
		}
		catch (BackupException e)
		{
			AppContext.getLogger().log("[CdpDeletedFileRqt]" + e.getMessage(), param == null ? "" : param.getLoginName(), "");
			sendBackupError(response);
		}
		catch (Exception e)
		{
			// param is null here when reading the block failed in a way the handlers above did not
			// match.
			AppContext.getLogger().logError("[CdpDeletedFileRqt]", e, param == null ? "" : param.getLoginName(), "");
			sendError(response, e);
		}

	}

	/**
	 * Logs the user in, prepares the backup set and starts a session, then deletes each entry that
	 * exists in the Current index; the user is marked changed only if at least one deletion
	 * updated a set.
	 */
	public void deleteFiles(Param param, Result result, HttpSession session, HttpServletRequest request)
	        throws Exception
	{
		boolean fileSizeChanged = false;

		BackupFileManager fileMgr = AppContext.getBackupFileManager();
		String loginName = param.getLoginName();
		String passwordStr = param.getPassword();
		String clientIP = AppContext.getLogContext().getClientIp(request.getServerName(), loginName);
		AppContext.getLogContext();
		String userToken = LogContextUtil.getUserToken(loginName, clientIP);
		// Access is checked before the password login; a failure in either ends the request before
		// any entry is handled.
		fileMgr.checkAccess(loginName, clientIP);
		UserAccount user = fileMgr.login(loginName, passwordStr, clientIP);

		String service = request.getServletPath();
		service = parseService(service);

		String version = request.getParameter("ver");
		version = service + "." + version;

		String backupSet = param.getBackupSet();
		String datetime = param.getDateTime();

		fileMgr.prepareBackup(user.getLoginName(), backupSet, datetime, user.getUserHome());

		Enumeration entries = param.getEntries();

		FileIndexService indexer = AppContext.getFileIndexService();
		FileList fileList;
		BlockFileEntry entry;

		String sessionTime = Long.toString(System.currentTimeMillis());
		AppContext.getSessionMonitor().startSession(user, backupSet, sessionTime);

		while (entries.hasMoreElements())
		{
			try
			{
				entry = (BlockFileEntry) entries.nextElement();

				fileList = new FileList();
				String filename = entry.getFilename();
				String flag = "Current";
				// The block's version id narrows every index lookup for this entry.
				String versionId = param.getVersionId();
				try
				{
					// Only an enabled Current entry with flag F is deleted on this path; an entry
					// that is not found is skipped with no error recorded.
					if (indexer.findEnabledFileEntry(user.getUserId(), backupSet,
					        flag, filename, "F",
					        versionId, true) != null)
					{
						indexer.deleteFile(user.getLoginName(), user.getUserId(), backupSet, datetime, entry, fileList, true, session, request,
						        user.getUserHome());

						// user is a local of deleteFiles, so the reloaded account is also used for
						// all later entries.
						if (user.isReloadRequired())
						{
							try
							{
								user = AppContext.getBackupFileManager().reloadUser(user.getLoginName(), true, user.getUserHome());
							}
							catch (Exception exe)
							{
								exe.printStackTrace();
								AppContext.getLogger().logWarning("[login]", exe, userToken, "");
							}
						}

						BackupSet set = user.getBackupSet(backupSet);
						if (set == null)
						{
							throw new IOException("Backup Set [" + backupSet + "] not found for user '"
							        + user.getLoginName() + "'");
						}

						// Current and deleted size figures are copied from the FileList that
						// deleteFile filled in.
						FileAttributes attr = fileList.getAttributes();

						set.setSize(attr.size);

						set.setLastSize(attr.lastSize);

						set.setVolumeSize(attr.volumeSize);

						set.setDeletedSize(attr.deletedSize);
						set.setDeletedLastSize(attr.deletedLastSize);
						set.setDeletedVolumeSize(attr.deletedVolumeSize);

						// Records against the datetime cut to its first 11 characters plus
						// 00-00-00, the same normalized time the error logs use.
						fileMgr.recordDeletedFile(user, backupSet, datetime.substring(0, 11) + "00-00-00", fileList, true, version);
						fileSizeChanged = true;
					}
				}
				catch (BlockInUseException e)
				{
					// Handshake with OBC to discard the block,
					// but indicate to retry sending it later.
					releaseBlock(param);
					// Thrown from a catch clause, so it bypasses the sibling catches and reaches
					// the outer handler, which rethrows it to doPost.
					throw new BlockBeingProcessed();
				}
				catch (DeletedFileException e)
				{
					// Retry with the entry marked as deleted.
					String deletedFlag = "T";
					// If no entry with flag T exists either, nothing is done and no error is
					// recorded; otherwise the entry's flag is set to T before the second
					// deleteFile call.
					if (indexer.findFileEntry(user.getUserId(), backupSet,
					        flag, filename, deletedFlag, versionId) != null)
					{
						entry.setDeleteFlag(deletedFlag);
						indexer.deleteFile(user.getLoginName(), user.getUserId(), backupSet, datetime, entry, fileList, true, session, request,
						        user.getUserHome());

						if (user.isReloadRequired())
						{
							try
							{
								user = AppContext.getBackupFileManager().reloadUser(user.getLoginName(), true, user.getUserHome());
							}
							catch (Exception ex)
							{
								ex.printStackTrace();
								AppContext.getLogger().logWarning("[login]", ex, userToken, "");
							}
						}

						BackupSet set = user.getBackupSet(backupSet);
						if (set == null)
						{
							throw new IOException("Backup Set [" + backupSet + "] not found for user '"
							        + user.getLoginName() + "'");
						}

						FileAttributes attr = fileList.getAttributes();

						set.setSize(attr.size);

						set.setLastSize(attr.lastSize);

						set.setVolumeSize(attr.volumeSize);

						set.setDeletedSize(attr.deletedSize);
						set.setDeletedLastSize(attr.deletedLastSize);
						set.setDeletedVolumeSize(attr.deletedVolumeSize);

						fileMgr.recordDeletedFile(user, backupSet, datetime.substring(0, 11) + "00-00-00", fileList, true, version);
						fileSizeChanged = true;
					}
				}
				catch (Exception e)
				{
					// Errors from the first delete attempt are recorded for this entry and the
					// loop continues.
					String dateTime = datetime.substring(0, 11) + "00-00-00";
					AppContext.getLogger().logBackupError(user, backupSet, dateTime, e.getMessage(), true, version);
					result.addError(e.getMessage());
				}
			}
			catch (BlockBeingProcessed e)
			{
				// Rethrown so the catch below does not turn the in-use retry into an entry error.
				throw e;
			}
			catch (Exception e)
			{
				// Catches failures outside the inner handlers, including those thrown while
				// handling DeletedFileException, records them and moves on to the next entry.
				AppContext.getLogger().logWarning("[CdpDeletedFileRqt.doCdpDeletedFiles] ", e, param.getLoginName(), "");

				String dateTime = datetime.substring(0, 11) + "00-00-00";
				AppContext.getLogger().logBackupError(user, backupSet, dateTime, e.getMessage(), true, version);
				result.addError(e.getMessage());
			}
		}

		if (fileSizeChanged)
		{
			user.setChanged(true);
		}

	}

	/**
	 * Wraps the reply word in an element, so a status s is written as <Reply><s/></Reply>; closing
	 * the BufferedWriter also closes the response writer.
	 */
	private void writeReply(HttpServletResponse response, String reply) throws IOException
	{
		Writer writer = new BufferedWriter(response.getWriter());

		try
		{
			writer.write("<Reply><" + reply + "/></Reply>");
		}
		finally
		{
			writer.close();
		}
	}
}
