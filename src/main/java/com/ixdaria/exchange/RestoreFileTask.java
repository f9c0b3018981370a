/*
 * Downloads one backed-up file from the server, decrypts it and writes it to a temp file or the
 * file set's stream, then finishes it in place. run calls restoreWithRetry, which repeats
 * restoreFile: getDownloadInputStream opens the server stream and checks its two-byte status,
 * decryptStream wraps it with the current key, and saveFile copies it while reporting progress.
 * Wrong-key errors move to the next known key or ask the user; other IO errors are retried with a
 * growing delay until a deadline. completeRestore then checks the size, sets attributes and
 * renames the temp file onto the target. The job's interrupted flag, set by cancel, is checked at
 * each stage.
 */
package com.ixdaria.exchange;

import com.ixdaria.obc.core.ObcSession;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.HashMap;
import java.util.zip.CRC32;

public class RestoreFileTask extends BaseRequest implements RestoreTask, RestoreTaskConstants
{
	/**
	 * Read once at class load; when its value is "true" in any letter case, debug shortens the IO
	 * retry window in restoreWithRetry from six hours to one minute.
	 */
	public static final String DEBUG_PROPERTY = System.getProperty("com.ixdaria.obc.core.rpc.SendRequestHandler.debug");
	public static final boolean debug = "true".equalsIgnoreCase(DEBUG_PROPERTY);
	/**
	 * Shared session: its interrupted flag, key list, logger, resources and task queue are read
	 * and changed by every stage of this task.
	 */
	protected final RestoreSession job;
	private Sleeper pendingTasks = new Sleeper();
	public String serverUrl;
	/**
	 * File system of the base request's context, or null when there is no context.
	 */
	protected NativeBridge session = null;
	/**
	 * Time in milliseconds after which IO failures stop being retried; -1 means no IO failure has
	 * happened yet in the current restoreWithRetry call.
	 */
	private long retryDeadline;
	/**
	 * When aborted is set, saveFile stops before its next read and throws an IOException carrying
	 * errorMessage.
	 */
	private boolean aborted = false;
	private String errorMessage = null;
	/**
	 * Server-side description of the stored file; supplies the request cookies, timestamp,
	 * lengths, encryption type and item type.
	 */
	private NodeData restoreInfo;
	protected RestoreFileSet fileSet;
	private String path;
	/**
	 * Taken from the backup entry's isLink flag; when true the request carries MERGE_DELTA and
	 * every known key.
	 */
	private boolean mergeDelta;
	private String displayName;
	/**
	 * Key for the current attempt; null until restoreFile picks the first one with nextKey(null),
	 * then moved along the key list on each wrong-key error.
	 */
	private String encryptKey = null;
	/**
	 * Set once the user picks skip-all; afterwards a wrong-key error with no key left ends the
	 * attempt without a dialog.
	 */
	private boolean skipAll;
	/**
	 * Where the data is written when set; deleted on a write failure or size mismatch, and renamed
	 * onto targetFile by completeRestore.
	 */
	private File tempFile;
	private boolean skipTimestamp;
	private File targetFile;
	/**
	 * First throwable that ended run or completeRestore, kept in this field rather than rethrown.
	 */
	private Throwable failure;
	private RestoreFile fileInfo;
	/**
	 * Last reply typed into the key dialog, passed back as the previous answer on the next prompt.
	 */
	private String lastDialogResult = "";
	/**
	 * Used for the retry wait; cancel wakes it so a pending wait ends early.
	 */
	private Sleeper sleeper = new Sleeper();
	/**
	 * Wait before the next IO retry in milliseconds: 5000, doubled after each retry up to 300000,
	 * and not reset between restoreWithRetry calls.
	 */
	private long retryDelay = 5000L;
	/**
	 * Total bytes read from the download stream, drained remainder included; compared with the
	 * stored size in completeRestore.
	 */
	private long downloadedSize = 0L;
	
	/**
	 * Leaves restoreInfo, the temp and target files and the display name null, with timestamps not
	 * skipped.
	 */
	public RestoreFileTask(RestoreSession job, RestoreFileSet fileSet)
	{
		this(job, null, fileSet, null, null, null, false);
	}
	
	public RestoreFileTask(RestoreSession job, NodeData restoreInfo, RestoreFileSet fileSet, File tempFile, File targetFile, String displayName, boolean skipTimestamp)
	{
		super(job.obcSession);
		this.job = job;
		this.restoreInfo = restoreInfo;
		this.fileSet = fileSet;
		// path is the file set's entry name and fileInfo its backup entry; serverUrl is read from
		// the current backup set at construction.
		this.path = fileSet.getEntryName();
		this.fileInfo = fileSet.getBackupSet();
		if (this.fileInfo != null)
		{
			this.mergeDelta = fileInfo.isLink();
		}
		this.tempFile = tempFile;
		this.targetFile = targetFile;
		this.skipTimestamp = skipTimestamp;
		this.displayName = displayName;
		this.session = this.context != null? this.context.getFileSystem(): null;
		this.serverUrl = ObcSession.getCurrentBackupSet().getServerUrl();
		this.aborted = false;
		// Hook for subclasses; empty here.
		getHost();
	}
	
	/**
	 * True when taskPath is a proper ancestor directory of this task's path, found by walking up
	 * parents while they still start with taskPath. Example: path /a/b/c with task /a gives /a/b,
	 * then /a, which matches; with task /x the first parent /a/b fails the prefix test and the
	 * walk stops. An equal path is not a match.
	 */
	@Override
	public boolean matches(BackupItem task)
	{
		if (!(task instanceof RestoreFileTask))
		{
			return false;
		}
		String taskPath = ((RestoreFileTask)task).getPath();
		String dirPath = FileUtil.getParentPath(this.path);
		// walk up the parent directories of this task's path
		while (dirPath != null)
		{
			if (dirPath.equals(taskPath))
			{
				return true;
			}
			if (dirPath.startsWith(taskPath) && dirPath.length() >= taskPath.length())
			{
				dirPath = FileUtil.getParentPath(dirPath);
			}
			else
			{
				break;
			}
		}
		return false;
	}
	
	/**
	 * Sets the job-wide interrupted flag, so other tasks of the same job stop too, and wakes the
	 * retry sleep; the retry loop then sees the flag and rethrows instead of waiting again.
	 */
	@Override
	public void cancel()
	{
		this.job.interrupted = true;
		this.sleeper.wakeUp();
	}
	
	/**
	 * completeRestore runs only when the download returned normally. An ObrException ends the
	 * task quietly; any other throwable is logged and kept in failure.
	 */
	@Override
	public void run()
	{
		try
		{
			// An interruption inside restoreFile ends restoreWithRetry normally, so the
			// ObrException caught below comes from completeRestore's own interrupted check.
			restoreWithRetry();
			completeRestore();
		}
		catch(ObrException e)
		{
			return;
		}
		catch(Throwable e)
		{
			String t = BackupExpt.formatException(e);
			String s = "[Restorer.run] Path=" + this.path
					+ " Throwable= " + t;
			this.job.logger.error(s);
			// Only download failures land here; completeRestore records its own failures in this
			// field itself.
			failure = e;
		}
	}
	
	/**
	 * One download attempt with the current key. Key, format and IO errors are handled by the
	 * retry loop in restoreWithRetry.
	 */
	private void restoreFile()
	throws CipherException, CipherKeyException, ObrException, ExchangeException, IOException, InterruptedException, InvalidKeyException, NoSuchAlgorithmException
	{
		// Checked before any request so an interrupted job opens no connection.
		if (this.job.interrupted)
		{
			throw new ObrException(this.job.resources.getString("USER_INTERRUPTED"));
		}
		DownloadInputStream downloadStream = null;
		java.util.Date oldDate = new Date(this.restoreInfo.getTimestamp());
		// newFileSize is the divisor for saveFile's progress percentage.
		long newFileSize = this.restoreInfo.getLength();
		this.job.logger.progress(this.displayName, this.fileSet.getTargetPath(), -1);
		// Later attempts keep whatever key restoreWithRetry left; if it left null, the key list
		// starts over here.
		if (this.encryptKey == null)
		{
			this.encryptKey = this.job.encryptKeys.nextKey(null);
		}
		try
		{
			downloadStream = getDownloadInputStream(this.job.jobId, this.restoreInfo, this.mergeDelta, this.encryptKey);
			downloadStream.begin();
			// The decrypting stream reads from downloadStream, so both are closed: src in the
			// inner finally, then the download stream in the outer one.
			java.io.InputStream src = decryptStream(downloadStream, this.restoreInfo.getEncryptType(), this.encryptKey);
			try
			{
				saveFile(src, this.fileSet.getTargetPath(), oldDate, this.displayName, downloadStream, newFileSize);
				// drain the rest of the download stream
				byte[] buffer = new byte[64];
				while(downloadStream.read(buffer) != -1);
				// Read after the drain so the count covers the whole response, which
				// completeRestore checks against the stored size.
				downloadedSize = downloadStream.getTotalRead();
			}
			finally
			{
				src.close();
			}
		}
		finally
		{
			if (downloadStream != null)
			{
				downloadStream.close();
			}
		}
	}
	
	/**
	 * Loops over restoreFile until it succeeds or an error ends it; an ObrException ends the loop
	 * normally. Wrong-key errors, recognized by type or by the message texts checked below, change
	 * the key and try again at once. RestoreIOException is rethrown, other IOExceptions wait and
	 * retry until the deadline, and anything else is rethrown. Exceptions thrown inside the catch
	 * block leave the loop, since the same try's handlers do not catch them.
	 */
	public void restoreWithRetry()
	throws CipherException, CipherKeyException, ObrWrappedException, ExchangeException, IOException, InterruptedException, InvalidKeyException, NoSuchAlgorithmException
	{
		// Reset per call, so each call gets a fresh retry window.
		this.retryDeadline = -1;
		while(true)
		{
			try
			{
				restoreFile();
				break;
			}
			catch(ObrException e)
			{
				break;
			}
			catch(Exception e)
			{
				String message = e.getMessage();
				if (e instanceof GzipFormatExpt || (e instanceof java.io.IOException && message != null && ((message.indexOf("NotInGZipFormat") != -1 || message.toLowerCase().indexOf("Not in GZIP format".toLowerCase()) != -1 || message.indexOf("IncorrectKey") != -1))))
				{
					// wrong key: try the next known key or ask the user for one
					this.encryptKey = this.job.encryptKeys.nextKey(this.encryptKey);
					// No further key came back from nextKey, so the user is asked unless skip-all
					// is already set.
					if (this.encryptKey == null)
					{
						if (this.skipAll)
						{
							throw new ObrWrappedException("");
						}
						String output = "";
						// Only GzipKeyException supplies dialog text; other wrong-key errors show
						// an empty message.
						if (e instanceof GzipKeyException)
						{
							output = e.getMessage();
						}
						String reply = promptEncryptKey(this.fileSet.getTargetPath(), output, this.lastDialogResult);
						if ("EncryptingKeyRequestDialogController.SKIP_TYPE".equals(reply))
						{
							throw new ObrWrappedException("");
						}
						else if ("EncryptingKeyRequestDialogController.CANCEL_TYPE".equals(reply))
						{
							throw new GzipFormatExpt(this.job.cancelMessage);
						}
						else if ("EncryptingKeyRequestDialogController.SKIP_ALL_TYPE".equals(reply))
						{
							this.skipAll = true;
							throw new ObrWrappedException("");
						}
						// A new key is stored and used next; a key already in the list leaves
						// encryptKey null, so restoreFile restarts from nextKey(null).
						if (!this.job.encryptKeys.containsKey(reply))
						{
							this.job.encryptKeys.addKey(reply);
							this.encryptKey = reply;
						}
						this.lastDialogResult = reply;
					}
				}
				else if (e instanceof RestoreIOException)
				{
					throw e;
				}
				else if (e instanceof IOException)
				{
					// retry with a doubling delay until the deadline passes
					if (this.retryDeadline == -1)
					{
						// The deadline counts from the first IO failure of this restoreWithRetry call.
						this.retryDeadline = System.currentTimeMillis() + (debug ? 60L * 1000L: 360L * 60L * 1000L);
					}
					if (this.job.interrupted || !isBeforeRetryDeadline())
					{
						throw e;
					}
					else
					{
						// The exception message serves as a resource key for the progress line,
						// while the raw message goes to the info log.
						String errorDescription = this.job.resources.getString(e.getMessage());
						this.job.logger.info(message);
						this.job.logger.progress(errorDescription, "", -1);
						String retryMessage = this.job.resources.format("BS_RETRY_BLOCK", new Long(this.retryDelay / 1000));
						this.job.logger.progress(retryMessage, "", -1);
						// cancel can cut this wait short through sleeper.wakeUp.
						this.sleeper.sleep(this.retryDelay);
						// Example: 5000 ms becomes 10000, 20000 and so on up to 160000, then
						// 320000 is capped to 300000, after which the delay stays fixed.
						if (this.retryDelay != 300 * 1000L)
						{
							this.retryDelay *= 2;
							if (this.retryDelay > 300 * 1000L)
							{
								this.retryDelay = 300 * 1000L;
							}
						}
						continue;
					}
				}
				else
				{
					throw e;
				}
			}
		}
	}
	
	/**
	 * Tells the server the restore job has ended. Does nothing without a backup set; otherwise
	 * posts login, password, backup set and job id as cookies to endRestore.do and fails with an
	 * IOException unless the first reply line is exactly <OK/>. The reply stream is closed whether
	 * or not the check passes.
	 */
	public void endRestore(String restoreJobId)
	throws java.io.IOException
	{
		if (this.context.getBackupSet() == null)
		{
			return;
		}
		ServerInfo user = this.context.getServerInfo();
		String sLogin = user.getLogin();
		String sPWD = user.getPassword();
		java.util.HashMap cookie = new HashMap();
		cookie.put("LOGIN", sLogin);
		cookie.put("PWD", sPWD);
		cookie.put("BSET", this.job.backupSet.getId());
		cookie.put("RJOB", restoreJobId);
		java.io.InputStream is = sendRequest(this.serverUrl + "endRestore.do", cookie);
		try
		{
			java.io.BufferedReader br = new java.io.BufferedReader(new java.io.InputStreamReader(is));
			String sBuf = br.readLine();
			if (!"<OK/>".equals(sBuf))
			{
				String errMsg = this.job.resources.format("RESTORER_LOG_END_FAILED", "[Restorer.endRestore]", sBuf);
				throw new IOException(errMsg);
			}
		}
		finally
		{
			is.close();
		}
	}
	
	/**
	 * Copies src into openOutputStream in 64 KiB reads, checking the interrupted and aborted flags
	 * before each read and reporting bytes to the job and a percentage to the logger. Reaching end
	 * of input calls notifyFinished before the output is closed. On any failure the delta counters
	 * get the partial counts and the temp file is deleted.
	 */
	protected void saveFile(java.io.InputStream src, String targetPath, java.util.Date oldDate, String displayName, DownloadInputStream downloadStream, long totalLength)
	throws ObrException, ExchangeException, java.io.IOException
	{
		try
		{
			if (this.job.interrupted)
			{
				throw new ObrException(this.job.resources.getString("USER_INTERRUPTED"));
			}
			java.io.OutputStream out;
			int iByteRead = 0;
			boolean newFile = true;
			CRC32 crc = new CRC32();
			crc.update(targetPath.getBytes());
			this.job.logger.progress(displayName, targetPath, -1);
			long oldValue = 0;
			out = openOutputStream();
			try
			{
				byte[] data = new byte[65536];
				long newValue = 0;
				long pos = 0;
				while(true)
				{
					if (this.job.interrupted || aborted)
					{
						// A tar file set is told to cancel before this method leaves.
						if (this.fileSet instanceof RestoreTarTask)
						{
							((RestoreTarTask)this.fileSet).cancel();
						}
						if (this.job.interrupted)
						{
							throw new ObrException(this.job.resources.getString("USER_INTERRUPTED"));
						}
						else
						{
							throw new IOException(errorMessage);
						}
					}
					try
					{
						iByteRead = src.read(data, 0, 65536);
						pos = pos + iByteRead;
						newFile = false;
						if (iByteRead == -1)
						{
							notifyFinished();
							break;
						}
						// the first two bytes of the download are the status code
						newValue = downloadStream.getPosition() - 2;
						// Two counts per chunk: how far the download stream advanced since the
						// last chunk, and how many decoded bytes came out.
						this.job.addBytes(newValue - oldValue, iByteRead);
						oldValue = newValue;
						try
						{
							out.write(data, 0, iByteRead);
						}
						catch(java.io.IOException e)
						{
							// Wrapped so restoreWithRetry treats it as a local failure and does not
							// retry.
							throw new RestoreIOException(e.getMessage());
						}
						// Example: newValue 5000 of totalLength 20000 gives 25.
						long percent = newValue * 100 / totalLength;
						this.job.logger.progress(displayName, targetPath, (int)percent);
					}
					catch(Exception e)
					{
						this.job.updateDeltaCounters(false, false, newValue, pos);
						if (tempFile != null && tempFile.exists())
						{
							tempFile.delete();
						}
						// newFile is still true only when the very first read threw, so a format
						// error there is treated as a wrong key.
						if (newFile && e instanceof StreamFormatException)
						{
							throw new GzipFormatExpt(e.getMessage());
						}
						if (com.ixdaria.obc.core.DebugLog.debugEnabled)
						{
							com.ixdaria.obc.core.DebugLog.debugIfEnabled("Restorer", "saveFile RestoreOutputStream", e.getMessage());
						}
						throw e;
					}
				}
			}
			finally
			{
				try
				{
					// A close failure is reported as RestoreIOException so it is not retried;
					// thrown from finally, it takes the place of any exception already in flight.
					out.close();
				}
				catch(java.io.IOException e)
				{
					throw new RestoreIOException(e.getMessage());
				}
			}
		}
		catch(java.io.IOException e)
		{
			if (tempFile != null && tempFile.exists())
			{
				tempFile.delete();
			}
			// This message becomes GzipFormatExpt so that restoreWithRetry tries another key.
			if ("NotInGZipFormat".equals(e.getMessage()))
			{
				throw new GzipFormatExpt();
			}
			throw e;
		}
	}
	
	/**
	 * Wraps src in a decrypting stream of the given type with a 64 KiB buffer; with a null key no
	 * key is set on the decryptor.
	 */
	protected java.io.InputStream decryptStream(java.io.InputStream src, String type, String encryptKey)
	throws CipherException, CipherKeyException, java.io.IOException, InterruptedException, InvalidKeyException, NoSuchAlgorithmException
	{
		StreamDecryptor vaulter = new StreamDecryptor();
		vaulter.setEncryptType(type);
		if (encryptKey != null)
		{
			vaulter.setKey(encryptKey);
		}
		return vaulter.createInputStream(src, 65536);
	}
	
	/**
	 * Sends the request to restoreFile.do with the login URL-encoded in the query and the other
	 * values as cookies, using the sender's retry with the job, and wraps the response in a
	 * DownloadInputStream.
	 */
	protected DownloadInputStream openRestoreFile(String login, java.util.HashMap cookie)
	throws ObrException, java.io.IOException
	{
		String cmd = serverUrl + "restoreFile.do" + "?u=" + UrlEncoder.encode(login);
		RequestSender sender = new RequestSender(this, cmd, cookie);
		com.ixdaria.obc.core.DebugLog.debug("Restorer", cmd);
		java.io.InputStream connection = sender.sendWithRetry(this.job);
		return new DownloadInputStream(connection);
	}
	
	/**
	 * Expects the document's first element to be named Reply and returns that element's first
	 * child, which carries the error attributes and text.
	 */
	private XmlNode readReply(java.io.InputStream connection)
	throws XmlParseException
	{
		XmlNode packet = (XmlNode)XmlParser.parse(connection).children().nextElement();
		XmlParser.checkName(packet, "Reply");
		return (XmlNode)packet.children().nextElement();
	}
	
	/**
	 * Builds the request cookies from restoreInfo and the server login, opens the download and
	 * reads its two status bytes. On success the stream is returned positioned after them, which
	 * is why saveFile subtracts 2. Server errors become exceptions that restoreWithRetry sorts
	 * into wrong key, retry or failure, and every throwable leaves unchanged through
	 * sneakyRethrow.
	 */
	protected DownloadInputStream getDownloadInputStream(String restoreJobId, NodeData restoreInfo, boolean mergeDelta, String encryptKey)
	{
		try
		{
			String sPathPureName = restoreInfo.getPathPureName();
			String sBackupJobID = restoreInfo.getBackupJobId();
			String sFileSetDate = restoreInfo.getFileSetDate();
			String sDownloadJobID = restoreInfo.getDownloadJobId();
			ServerInfo user = this.context.getServerInfo();
			String sLogin = user.getLogin();
			String sPWD = user.getPassword();
			java.util.HashMap cookie = new HashMap();
			cookie.put("LOGIN", sLogin);
			cookie.put("RJOB", restoreJobId);
			cookie.put("PWD", sPWD);
			cookie.put("BSET", this.job.backupSet.getId());
			cookie.put("BJOB", sBackupJobID);
			cookie.put("PATH", sPathPureName);
			cookie.put("TYPE", sFileSetDate);
			cookie.put("DJOB", sDownloadJobID);
			// With delta merging every known key name is sent as ENCRYPT_KEY0 up to
			// ENCRYPT_KEY(n-1), and the current key, if any, as ENCRYPT_KEY.
			if (mergeDelta)
			{
				cookie.put("MERGE_DELTA", "Y");
				java.util.ArrayList keys = this.job.encryptKeys.getKeys();
				for(int i = 0; i < keys.size(); i++)
				{
					NamedTimestamp key = (NamedTimestamp)keys.get(i);
					cookie.put("ENCRYPT_KEY" + i, key.getName());
				}
				if (encryptKey != null)
				{
					cookie.put("ENCRYPT_KEY", encryptKey);
				}
			}
			com.ixdaria.obc.core.DebugLog.debug("Restorer", sLogin);
			DownloadInputStream inputStream = openRestoreFile(sLogin, cookie);
			// the server answers with a two byte status: "00" data follows, "01" an error reply follows
			byte[] buffer = new byte[2];
			inputStream.read(buffer, 0, 2);
			String sStatus = new String(buffer, "UTF8");
			if ("00".equals(sStatus))
			{
				return inputStream;
			}
			else if ("01".equals(sStatus))
			{
				XmlNode packet = readReply(inputStream);
				inputStream.close();
				String errName = packet.getAttribute(ReplyKeys.ERROR_NAME);
				if (errName != null && errName.equals("NotInGZipFormat"))
				{
					String backupJobName = packet.getAttribute(ReplyKeys.BACKUP_JOB);
					String errType = packet.getAttribute(ReplyKeys.ERROR_TYPE);
					if (ReplyKeys.INVALID_KEY.equals(errType))
					{
						// An invalid key is dropped from the job's key list before the wrong-key
						// error is raised.
						this.job.encryptKeys.removeKey(encryptKey);
					}
					if (backupJobName != null)
					{
						String msg = this.job.resources.format("BS_BACKUPJOB", backupJobName);
						// The backup job message becomes the dialog text in restoreWithRetry.
						throw new GzipKeyException(msg);
					}
					else
					{
						throw new GzipFormatExpt("");
					}
				}
				else
				{
					String errMessage = packet.getValue();
					if (errMessage == null)
					{
						errMessage = "[Restorer.getDownloadInputStream] Unable to obtain DownloadInputStream from OBS. sStatus=" + sStatus;
					}
					// A plain Exception is not an IOException, so restoreWithRetry rethrows it without
					// retrying.
					throw new java.lang.Exception(errMessage);
				}
			}
			else
			{
				// An unknown status is an IOException, so restoreWithRetry retries it until the
				// deadline.
				inputStream.close();
				throw new java.io.IOException("[Restorer.getDownloadInputStream] Unable to obtain DownloadInputStream from OBS. sStatus=" + sStatus);
			}
		}
		catch(Throwable e)
		{
			throw sneakyRethrow(e);
		}
	}

    @Override
	public String buildUrl()
	{
		return null;	
	}

	protected void getHost()
	{
	}

	/**
	 * True up to and including the deadline millisecond.
	 */
	protected boolean isBeforeRetryDeadline()
	{
		return System.currentTimeMillis() <= this.retryDeadline;
	}
	
	/**
	 * Maps the job's dialog result to a reply: button 1 returns the typed key from getLastStatus,
	 * 2 means skip, 3 skip all, and any other value cancel. Without a dialog the file is skipped,
	 * and a set skipAll answers skip-all without asking.
	 */
	private String promptEncryptKey(String pathName, String backupJobName, String previousAnswer)
	{
		if (this.skipAll)
		{
			return "EncryptingKeyRequestDialogController.SKIP_ALL_TYPE";
		
		}
		if (this.job.inputDialog == null)
		{
			this.job.logger.info("No Input Dialog Show");
			return "EncryptingKeyRequestDialogController.SKIP_TYPE";
		}
		this.job.logStatus(pathName, backupJobName, previousAnswer);
		int button = this.job.getStatusCode();
		if (button == 1)
		{
			return this.job.getLastStatus();
		}
		else if (button == 2)
		{
			return "EncryptingKeyRequestDialogController.SKIP_TYPE";
		}
		else if (button == 3)
		{
			return "EncryptingKeyRequestDialogController.SKIP_ALL_TYPE";
		}
		return "EncryptingKeyRequestDialogController.CANCEL_TYPE";
	}
	
	/**
	 * Finishes a downloaded file: checks the size, then either discards a system state file or
	 * applies attributes and moves the temp file onto the target. Every failure after the
	 * interruption check is caught here, logged and kept in failure, so the only exception callers
	 * see is ObrException.
	 */
	protected void completeRestore()
	throws ObrException
	{
		if (this.job.interrupted)
		{
			throw new ObrException(this.job.resources.getString("USER_INTERRUPTED"));
		}
		try
		{
			// A stored size of 0 skips the check. Example: stored 1048576 with 1048000 downloaded
			// deletes the temp file and fails.
			if (this.restoreInfo.getStoredSize() != 0 && this.restoreInfo.getStoredSize() != this.downloadedSize)
			{
				FileUtil.deleteFile(tempFile);
				throw new java.io.IOException(this.job.resources.format("RESTORE_FILE_SIZE_INCORRECT", (this.path)));
			}
			// Nothing is moved unless both the temp and the target file are set.
			if (tempFile != null && targetFile != null)
			{
				// System state files are not kept: the target and its parent directory are
				// removed, the parent only if it is empty, and nothing is renamed.
				if (SystemStateUtil.isSystemStateFile(this.job.backupSet.getType(), targetFile))
				{
					targetFile.delete();
					targetFile.getParentFile().delete();
					return;
				}
				applyFileAttributes();
				// The old target is removed first so the rename can take its name.
				if (FileUtil.exists(targetFile))
				{
					FileUtil.deleteFile(targetFile);
				}
				if (reassignTarget())
				{
					if (!FileUtil.renameFile(tempFile, targetFile))
					{
						FileUtil.deleteFile(tempFile);
						throw new java.io.IOException(this.job.resources.format(this.job.renameErrorKey, this.path, this.job.resources.getString("UNABLE_TO_RENAME_FILE")));
					}
				}
				else
				{
					// A merge task now owns the target, so the completion log names the temp file.
					targetFile = tempFile;
				}
				this.job.logger.fileCompleted(targetFile.getAbsolutePath());
				this.job.logger.updateStats(new Long(-1), new Long(-1), new Long(-1));
			}
		}
		catch(Throwable e)
		{

			// Keeps the first recorded failure; later ones are only logged.
			if (this.failure == null)
			{
				this.failure = e;
			}
			e.printStackTrace();
			String s = "[PostRestoreFileTask.run] Path=" + this.path
					+ " Throwable= " + e.getMessage();
			this.job.logger.error(s);
			this.job.logger.progress("fail to delete (for sync)", e.getMessage(), -1);
		}
	}
	
	/**
	 * For fork files the temp file's length is set through the job's fork writer when forks are
	 * enabled, otherwise cut down to the fork length; example: a 1200-byte temp file with fork
	 * length 1000 is truncated to 1000. The modification time is then copied from the backup entry
	 * unless timestamps are skipped or there is no entry.
	 */
	private void applyFileAttributes()
	throws java.io.IOException
	{
		if (this.fileInfo != null && "MAC_FORK_FILE".equals(this.fileInfo.getFileType()))
		{
			long length = this.fileInfo.getForkLength();		
			if (this.job.forkWriter != null && RestoreOption.forkEnabled)
			{
				if (com.ixdaria.obc.core.DebugLog.debugEnabled)
				{
					com.ixdaria.obc.core.DebugLog.debug("RestoreFileBackupSet set Fork", tempFile.getAbsolutePath() + " " + length);
				}
				this.job.forkWriter.setForkLength(tempFile.getAbsolutePath(), length);
			}
			else
			{
				if (tempFile.length() > length)
				{
					java.io.RandomAccessFile tempRAF = new java.io.RandomAccessFile(tempFile, "rw");
					tempRAF.setLength(length);
					tempRAF.close();
				}
			}
		}
		if (this.skipTimestamp || this.fileInfo == null)
		{
			return;
		}
		java.util.Date newDate = RestoreFileSet.parseFileDate(this.fileInfo);
		FileUtil.setLastModified(tempFile, newDate.getTime());
	}
	
	/**
	 * Scans the whole job queue and stops at the first merge task whose delta file is this temp
	 * file; true tells completeRestore to do the rename itself.
	 */
	private boolean reassignTarget()
	{
		// a pending delta merge on the temp file takes over the target instead of a rename
		java.util.List queue = this.job.taskQueue.getTasks();
		for(java.util.Iterator itr = queue.iterator(); itr.hasNext();)
		{
			BackupItem item = (BackupItem)itr.next();
			if (!(item instanceof DeltaMergeTask))
			{
				continue;
			}
			DeltaMergeTask mergeTask = (DeltaMergeTask)item;
			if (this.tempFile.equals(mergeTask.getDeltaFile()))
			{
				mergeTask.setMergedFile(this.targetFile);
				return false;
			}
		}
		return true;
	}

	@Override
	public String getPath()
	{
		return this.path;
	}

	/**
	 * Finish-type items go through FileItemOutputStream on the temp path; others use the temp
	 * file, or the file set's own stream when there is no temp file. Any failure is rethrown as
	 * ExchangeException carrying only the original message.
	 */
	public OutputStream openOutputStream() throws ExchangeException, IOException
	{
		try
		{
			OutputStream osw = null;
			if (FileItem.isFinishType(this.restoreInfo.getItemType()))
			{
				osw  = FileItemOutputStream.open(this.tempFile.getAbsolutePath());
			}
			else
			{
				osw = this.tempFile == null? fileSet.openOutputStream(): RestoreOutputStream.open(this.tempFile.getPath());
			}
			return osw;
		}
		catch(Exception e)
		{
			throw new ExchangeException(e.getMessage());
		}
	}

	/**
	 * Counts a finished file only when there is a target to finish.
	 */
	protected void notifyFinished()
	{
		if (targetFile != null)
		{
			this.job.updateDeltaCounters(true, true, 0, 0);
		}
	}

	/**
	 * Throws any throwable, checked or not, without declaring it: T is inferred as
	 * RuntimeException at the call site and the cast is unchecked, so the original object is
	 * thrown. The return type only lets callers write throw.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T
	{
		throw (T)thrown;
	}
}
