/*
 * Restores one backed-up entry (a file, a directory or a link) to its target path and schedules
 * the follow-up work on the session's task queue. restore() chooses between the Exchange
 * post-restore path, a post-restore check and the normal pre-index and dispatch sequence.
 * dispatchRestore() sends links to restoreLink, directories to createDirectories and files to
 * checkAndRestore, which asks before overwriting and then calls restoreWithDeltas. That method
 * restores the base version, hands delta pieces to DeltaFileRestorer and queues a DeltaMergeTask,
 * using CRC32-named temp files beside the target. State shared with tasks, such as the overwrite
 * mode, pending tasks and the interrupt flag, lives in the RestoreSession.
 */
package com.ixdaria.exchange;

import com.ixdaria.obc.core.DebugLog;
import lombok.SneakyThrows;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.zip.CRC32;

public class RestoreFileSet implements RestoreTaskConstants, FileRestorer {

	protected RestoreSession context;
	protected RestoreFile restoreFile;
	protected File targetFile;
	protected TempFileList tempFiles;
	/**
	 * Delta and incremental children collected by restoreWithDeltas; while this list is non-empty,
	 * openOutputStream writes straight to the target instead of a temp file.
	 */
	protected ArrayList deltaEntries = new ArrayList();
	protected String entryName;
	/**
	 * Set by openOutputStream only when there are no delta entries.
	 */
	private File tmpFile;
	/**
	 * Path index from which dispatchRestore removes this file's name, if present.
	 */
	private FileSetIndex preRestoreHandler;
	/**
	 * Path index that preRestore fills with every file below the target; it is then handed to the
	 * PostRestoreFileTask.
	 */
	private FileSetIndex postRestoreHandler;
	private String linkTarget = null; // link target used when links are relocated
	/**
	 * Stays empty when the constructor receives no RestoreFile.
	 */
	private String backupPath = "";
	private String backupFilePath;

	public RestoreFileSet(RestoreSession context, RestoreFile restoreFile, File targetFile, String entryName) {
		this(context, restoreFile, targetFile, entryName, null, null);
	}

	public RestoreFileSet(RestoreSession context, RestoreFile restoreFile, File targetFile, String entryName, FileSetIndex preRestoreHandler, FileSetIndex postRestoreHandler) {
		this.context = context;
		this.restoreFile = restoreFile;
		this.targetFile = targetFile;
		this.entryName = entryName;
		this.preRestoreHandler = preRestoreHandler;
		this.postRestoreHandler = postRestoreHandler;

		if (restoreFile != null) {
			backupPath = restoreFile.getBackupPath();
			backupFilePath = restoreFile.getPath();
		}

		// init() runs last, so an overriding subclass sees every field already set.
		init();
	}

	/**
	 * Modified times above the threshold are 17-digit numbers in the yyyyMMddHHmmssSSS pattern and
	 * are parsed as such; smaller values are taken as epoch milliseconds.
	 */
	public static Date parseFileDate(RestoreFile file) {
		String fMtime = String.valueOf(file.getModifiedTime());

		long v = Long.parseLong(fMtime);
		if (v > 19700000000000000L) {
			return DateUtil.parse(fMtime, "yyyyMMddHHmmssSSS");
		}
		else {
			return new Date(v);
		}
	}

	/**
	 * Same rule as the RestoreFile overload, applied to the file's last-modified value from
	 * FileUtil.
	 */
	public static Date parseFileDate(File f) {
		String fMtime = String.valueOf(FileUtil.getLastModified(f));

		long v = Long.parseLong(fMtime);
		if (v > 19700000000000000L) {
			return DateUtil.parse(fMtime, "yyyyMMddHHmmssSSS");
		}
		else {
			return new Date(v);
		}
	}

	/**
	 * The name is _restore_ plus the unpadded hex CRC32 of the target name's bytes in the default
	 * charset, placed beside the target, so the same name always maps to the same temp file; a CRC
	 * of 0x00ab12cd yields _restore_ab12cd.tmp.
	 */
	public File getRestoreTmpFile() {
		File pf = targetFile.getParentFile();

		String targetFileName = targetFile.getName();
		CRC32 crc = new CRC32();
		crc.update(targetFileName.getBytes());
		String crcStr = Long.toHexString(crc.getValue());
		String tmpFileName = "_restore_" + crcStr + ".tmp";

		return new File(pf, tmpFileName);
	}

	public static File getRestoreFile(String sRestoreFileName, String sRestoreSelected, String sToFolder) {
		String fullPath = buildRestorePath(sRestoreFileName, sRestoreSelected, sToFolder);
		return new File(fullPath);
	}

	/**
	 * Maps a backed-up path to its place on disk: an empty sToFolder keeps the stored path,
	 * otherwise the path is made relative and joined under sToFolder.
	 */
	public static String buildRestorePath(String sRestoreFileName, String sRestoreSelected, String sToFolder) {
		String sSelectFromDir = "";
		DebugLog.debug("Restoring  sSelectFromDir", sSelectFromDir);

		// On Windows, forward slashes in the stored name become backslashes before any prefix
		// checks.
		if (File.separator.equals("\\") && (sRestoreFileName.indexOf("/") != -1)) {
			sRestoreFileName = StringUtil.replace(sRestoreFileName, "/", "\\");
			sSelectFromDir = StringUtil.replace(sSelectFromDir, "/", "\\");
			DebugLog.debug("SystemInfo.IS_WINDOWS && (sRestoreFileName.indexOf(/) != -1)", "");
			DebugLog.debug("Restoring  sRestoreFileName", sRestoreFileName);
			DebugLog.debug("Restoring  sRestoreSelected", sSelectFromDir);
		}

		// An empty sToFolder returns the stored path unchanged, so it is not checked for '..'
		// segments by joinRestorePath.
		if ("".equals(sToFolder)) {
			DebugLog.debug("\"\".equals(sRestoreSelected) && \"\".equals(fRestoreToDir.getPath()", "");
			// no restore to directory
			// so just use the fullpath filename
			return sRestoreFileName;
		} else if ("".equals(sSelectFromDir) && !"".equals(sToFolder)) {
			if (AppConfig.IS_WINDOWS) {
				sRestoreFileName = StringUtil.replace(sRestoreFileName, ":", "_");
				if (sRestoreFileName.endsWith("\\")) {
					sRestoreFileName = sRestoreFileName.substring(0, sRestoreFileName.length() - 1);
				}
			}

			// A leading separator is dropped so the join does not double it; /home/a.txt under
			// /restore gives /restore/home/a.txt.
			if (sRestoreFileName.startsWith("/") || sRestoreFileName.startsWith("\\")) {
				sRestoreFileName = sRestoreFileName.substring(1);
			}
			DebugLog.debug("\"\".equals(sRestoreSelected) && !\"\".equals(fRestoreToDir.getPath()", "");
			DebugLog.debug("Restoring  sRestoreFileName", sRestoreFileName);
			DebugLog.debug("Restoring  sRestoreSelected", sSelectFromDir);
			// no restore select directory
			// but there is a restore to directory
			// so just restore to the restore to directory
			return joinRestorePath(sToFolder, sRestoreFileName);
		} else if (sRestoreFileName.startsWith(sSelectFromDir)) {
			// Restoring the selected item itself puts its normalized path under the destination.
			if (sRestoreFileName.equals(sSelectFromDir)) {
				DebugLog.debug("sRestoreFileName.equals(sRestoreSelected)", "");
				DebugLog.debug("Restoring  sRestoreFileName", sRestoreFileName);
				DebugLog.debug("Restoring  sRestoreSelected", sSelectFromDir);
				// restore for a single file
				return joinRestorePath(sToFolder, FileUtil.normalize(sSelectFromDir));
			} else {
				// restore for a restore selected directory
				String sRelativePath = sRestoreFileName.substring(sSelectFromDir.length());
				if (sRelativePath.startsWith("/") || sRelativePath.startsWith("\\")) {
					sRelativePath = sRelativePath.substring(1);
				}
				DebugLog.debug("sRelativePath.startsWith(/) || sRelativePath.startsWith(\\)", "");
				DebugLog.debug("Restoring  sRestoreFileName", sRestoreFileName);
				DebugLog.debug("Restoring  sRestoreSelected", sSelectFromDir);
				// The remainder after the selected prefix, without its leading separator, goes
				// under the destination.
				return joinRestorePath(sToFolder, sRelativePath);
			}
		} else {
			// Paths outside the selection get the same colon and leading-separator handling, but a
			// trailing backslash is kept.
			if (AppConfig.IS_WINDOWS) {
				sRestoreFileName = StringUtil.replace(sRestoreFileName, ":", "_");
			}

			if (sRestoreFileName.startsWith("/") || sRestoreFileName.startsWith("\\")) {
				sRestoreFileName = sRestoreFileName.substring(1);
			}
			DebugLog.debug("!sRestoreFileName.startsWith(sRestoreSelected)", "");
			DebugLog.debug("Restoring  sRestoreFileName", sRestoreFileName);
			DebugLog.debug("Restoring  sRestoreSelected", sSelectFromDir);
			// non matching restore file name and selected
			return joinRestorePath(sToFolder, sRestoreFileName);
		}
	}

	/**
	 * Throws IllegalArgumentException for any '..' segment, splitting on both separator kinds, so
	 * no such segment reaches the joined path; otherwise joins with the platform separator.
	 */
	private static String joinRestorePath(String sToFolder, String sRelativePath) {
		for (String segment : sRelativePath.split("[/\\\\]")) {
			if ("..".equals(segment)) {
				throw new IllegalArgumentException("Invalid restore path: " + sRelativePath);
			}
		}
		return sToFolder + File.separator + sRelativePath;
	}

	/**
	 * Ordinary entries are pre-indexed and dispatched. If the entry is the Exchange writers
	 * metadata, each PostRestoreTask held back in the session is then queued under its saved name.
	 * pendingTasks and pendingTaskNames are paired by index, so both lists must stay the same
	 * length.
	 */
	public void restore() throws ObrException2, InterruptedException {

		if (!restoreFile.isSpecial()) {
			preRestore();
			dispatchRestore();
			if (PostRestoreTask.isWritersXmlOnExchange(context, restoreFile)) {
				PostRestoreTask post;
				String msg;
				for (int i = 0; i < context.pendingTaskNames.size(); i++) {
					post = (PostRestoreTask) context.pendingTasks.get(i);
					msg = (String) context.pendingTaskNames.get(i);

					context.taskQueue.enqueue(post, msg);
				}
			}
		}
		else {
			// Special entries take one of three routes: an Exchange post-restore task, a
			// post-restore file task alone, or the normal pre-index and dispatch.
			if (PostRestoreTask.needsExchangeRestore(context, restoreFile)) {
				PostRestoreTask post = new PostRestoreTask(context, restoreFile, entryName, targetFile);
				// DAG setups enqueue the task at once, others keep it until the writers metadata is restored
				if (ExchangeBackupManager.isDagType(context.server.getType())) {
					context.taskQueue.enqueue(post, "[PostRestoreExchangeTask] " + entryName);
				}
				else {
					context.pendingTasks.add(post);
					context.pendingTaskNames.add("[PostRestoreExchangeTask] " + entryName);
				}
			}
			else if (PostRestoreFileTask.isRestorable(context, restoreFile)) {
				postRestore();
			}
			else {
				preRestore();
				dispatchRestore();
			}
		}
	}

	/**
	 * DeltaFileRestorer calls this to queue one delta piece, passing null as mergeFile.
	 */
	public RestoreFileTask createTask(NodeData entry, File targetFile, File mergeFile, String message, boolean logCompleteness) {
		return new RestoreFileTask(context, entry, this, targetFile, mergeFile, message, logCompleteness);
	}

	@SneakyThrows
	protected void preRestore() {
		try {
			if (postRestoreHandler == null) {
				return;
			}

			// index the files below the target
			FolderIterator itr = FolderIterator.create(targetFile.getAbsolutePath(), context.options.isApplet());
			try {
				while (itr.hasNext()) {
					String path = FileUtil.normalize((String) itr.next());
					FilePath filepath = new FilePath(path);
					FileRecord record = new FileRecord(path);
					postRestoreHandler.put(filepath, record);
				}
			}
			finally {
				itr.release();
			}
		}
		catch (Throwable t) {
			String msg = "[RestoreFileSet.preRestore] Unexpected error. " + t.getMessage();
			IOException e = new IOException(msg);
			e.initCause(t);
			throw e;
		}
	}

	/**
	 * Queues a PostRestoreFileTask that receives the index built by preRestore; a failure while
	 * building or queuing it is rewrapped as an IOException, as in preRestore.
	 */
	@SneakyThrows
	protected void postRestore() {
		try {
			PostRestoreFileTask postRestoreTask = new PostRestoreFileTask(context, restoreFile, entryName, targetFile, postRestoreHandler);

			String restoreMsg = "[PostRestoreFileTask] " + this.entryName;
			context.taskQueue.enqueue(postRestoreTask, restoreMsg);
		}
		catch (Throwable t) {
			String msg = "[RestoreFileSet.postRestore] Unexpected error. " + t.getMessage();
			IOException e = new IOException(msg);
			e.initCause(t);
			throw e;
		}
	}

	/**
	 * Logs and reports the directory at progress 0 before creating it with its parents and
	 * stamping the entry's time.
	 */
	protected void createDirectory(NodeData entry) {
		StringBuffer RestoringMsg = new StringBuffer(context.resources.format("RESTORE_MGR_CREATE_DIR", targetFile.getAbsolutePath()));
		context.listener.info(RestoringMsg.toString());
		String fFileMsg = context.resources.format("BS_GENERAL_MSG_WITH_SYMBOL", context.resources.getString(context.restoringKey));
		context.listener.report(fFileMsg, getRestoreName(), 0);
		FileUtil.createDirs(targetFile, true);
		// The entry's last-modified time in milliseconds.
		FileUtil.setLastModified(targetFile, entry.getLastModified());
	}

	/**
	 * Checks only whether the target path exists, whatever the entry.
	 */
	protected boolean targetExists(NodeData entry) {
		return FileUtil.exists(targetFile);
	}

	/**
	 * With no delta entries the data goes to the CRC-named temp file, remembered in tmpFile; with
	 * delta entries it is written to the target path directly.
	 */
	public OutputStream openOutputStream() throws IOException {
		if (deltaEntries.size() == 0) {
			tmpFile = getRestoreTmpFile();
			return RestoreOutputStream.open(tmpFile.getAbsolutePath());
		}
		return RestoreOutputStream.open(targetFile.getAbsolutePath());
	}

	// restore by entry type: link, directory or file
	protected void dispatchRestore() throws ObrException2, InterruptedException {
		// The lookup uses only the normalized file-name part of the entry's name.
		if (preRestoreHandler != null) {
			// the parent's index holds the names of the files in the parent folder
			String path = FileUtil.normalize(FileUtil.getFileName(restoreFile.getName()));
			FilePath fileIndex = new FilePath(path);
			FileRecord file = (FileRecord) preRestoreHandler.get(fileIndex);
			if (file != null) {
				preRestoreHandler.remove(fileIndex);
			}
		}

		// A link type code wins over the kind; kind T goes to directory creation, and everything
		// else is restored as a file.
		if (LinkUtil.isLink(restoreFile.getTypeCode())) {
			restoreLink(restoreFile, context.server, targetFile, getRestoreName());
		}
		else if ("T".equals(restoreFile.getKind())) {
			createDirectories();
		}
		else {
			checkAndRestore();
		}
	}

	@SneakyThrows
	protected void checkAndRestore() throws ObrException2, InterruptedException {
		// An existing target is checked before any data is written: a different type is reported
		// and left alone, an identical time and size counts as the same file, and anything else
		// needs an overwrite confirmation.
		if (FileUtil.exists(targetFile)) {
			Date fileDate = parseFileDate(restoreFile);
			Date targetDate = parseFileDate(targetFile);
			String targetPath = targetFile.getAbsolutePath();
			AbstractFileEntry targetEntry = FileUtil.getEntry(targetPath, false);
			// When FileUtil finds no entry, the type defaults to 1, which is then compared with
			// TYPE_FILE like any read value.
			byte targetFileType = (targetEntry != null) ? targetEntry.getAttributes() : (byte) 1;
			if (targetFileType != FileUtil.TYPE_FILE) {
				// do not overwrite target file of different type
				String error = context.resources.format("FILE_EXIST_WITH_DIFF_TYPE", targetPath);
				context.listener.error(error);
				context.listener.report(error, targetPath, -1);
				return;
			}
			else if ((targetDate.getTime() == fileDate.getTime()) && (targetFile.length() == restoreFile.getFileSize())) {
				if (PostRestoreFileTask.isRestorable(context, restoreFile)) {
					postRestore();
				}
				else {
					StringBuffer msg = new StringBuffer(context.resources.format("ONLINE_RESTORE_CMD_SAME_FILE_MSG", targetFile.getAbsolutePath()));
					context.listener.info(msg.toString());
					context.listener.report(msg.toString(), "", -1);
				}
				return;
			}
			else if (!confirmOverwrite(targetFile.getAbsolutePath(), restoreFile.getBackupSize())) {
				return;
			}
		}
		// else - the target file does not exist or the overwrite is confirmed
		restoreWithDeltas();
	}

	/**
	 * Expects the restoreFile children to form a delta chain and validates it before touching the
	 * temp folder.
	 */
	protected void restoreWithDeltas() throws ObrException2, InterruptedException {
		// Image targets matched by ShadowProtectFiles are relocated first, so every path and temp
		// name below uses the new location.
		if (ShadowProtectFiles.isShadowProtectImage(context.profile.getType(), targetFile)) {
			targetFile = ShadowProtectFiles.relocateFile(targetFile);
		}

		// The temp list is keyed by the stored path; a list left from another path has its files
		// deleted before a new list starts.
		if (tempFiles != null && !tempFiles.getKey().equals(restoreFile.getPath())) {
			releaseTempFiles();
		}
		if (tempFiles == null) {
			tempFiles = new TempFileList(restoreFile.getPath());
		}

		// restore the delta or the non-delta version here
		NodeData currentData = null;
		File mergeFile = null;

		ArrayList items = restoreFile.getChildren();
		File tmpDir = targetFile.getParentFile();
		// Total size and the start message are reported before the chain check, so even a corrupt
		// chain shows as started.
		context.listener.setTotalSize(new Long(restoreFile.getBackupSize()));
		context.listener.info(context.resources.getString(context.restoreFileKey) + " " + getTargetPath() + " (" + NumberIo.format(restoreFile.getBackupSize()) + ")");
		String fFileMsg = context.resources.format("BS_GENERAL_MSG_WITH_SYMBOL", context.resources.getString(context.restoringKey));
		context.listener.report(fFileMsg, getTargetPath(), 0);

		if (!isDeltaChainValid(items)) {
			// a broken delta chain cannot be read, so it is reported as an error
			String error = context.resources.getString("DELTA_CORRUPT");
			String msg = context.resources.format("BS_GENERAL_MSG_WITH_SYMBOL_IN_CENTER", error, getTargetPath());
			context.listener.error(msg);
			context.listener.report(error, getTargetPath(), -1);
			return;
		}

		FileUtil.prepareDir(tmpDir);
		for (int i = 0; i < items.size(); i++) {
			if (context.interrupted) { //if user wants to be interrupted.
				throw new ObrException2(context.resources.getString("USER_INTERRUPTED"));
			}

			NodeData entry = (NodeData) items.get(i);
			if ("D".equals(entry.getDeltaType()) || "I".equals(entry.getDeltaType())) {
				deltaEntries.add(entry);
			}
			else {
				currentData = entry;
				mergeFile = getDeltaTmpFile(currentData.getVersion());
			}
		}

		if (currentData != null) {
			if (deltaEntries.size() != 0) {
				// The base version is restored synchronously into mergeFile first; then
				// DeltaFileRestorer queues the delta pieces and returns their temp files in chain
				// order.
				RestoreFullFileTask fullFileTask = new RestoreFullFileTask(context, this, currentData, mergeFile, null, true);
				fullFileTask.run();
				DeltaFileRestorer deltaRestorer = new DeltaFileRestorer(context, this, deltaEntries);
				ArrayList deltaFiles = deltaRestorer.restoreDeltaFiles();
				// wait until a restore task of this entry is in the queue, at most 5 times 5 seconds
				for (int i = 0; i < 5; i++) {
					if (hasPendingMerge()) {
						break;
					}
					Thread.sleep(5 * 1000);
				}

				// Queued whether or not the wait found a pending task; it is given deltaFiles and
				// mergeFile.
				DeltaMergeTask task = new DeltaMergeTask(context, this, deltaFiles, mergeFile, entryName);
				context.taskQueue.enqueue(task, "[MergeDeltaTask] " + entryName);

				if (context.interrupted) { //if user wants to be interrupted.
					throw new ObrException2(context.resources.getString("USER_INTERRUPTED"));
				}
			}
			else {
				if (context.interrupted) { //if user wants to be interrupted.
					throw new ObrException2(context.resources.getString("USER_INTERRUPTED"));
				}

				// no delta files to merge, so we don't need the temp file
				// we restore the current data directly to the target directory
				File f = null;
				// System-state files pass null instead of the base version's temp path.
				if (SystemStateUtil.isSystemStateFile(context.profile.getType(), targetFile)) {
					f = null;
				}
				else {
					f = mergeFile;
				}
				RestoreFullFileTask task = new RestoreFullFileTask(context, this, currentData, f, targetFile, false);
				task.run();
			}
			// The post-restore task is queued after both the merge path and the direct path.
			postRestore();
		}
		else {
			// With no base version among the children, the same DELTA_CORRUPT report as a broken
			// chain is produced.
			String error = context.resources.getString("DELTA_CORRUPT");
			String msg = context.resources.format("BS_GENERAL_MSG_WITH_SYMBOL_IN_CENTER", error, getTargetPath());
			context.listener.error(msg);
			context.listener.report(error, getTargetPath(), -1);
			return;
		}
	}

	/**
	 * Override to initialise custom RestoreFileSet instance.
	 */
	protected void init() {
	}

	public RestoreFile getBackupSet() {
		return restoreFile;
	}

	public String getEntryName() {
		return entryName;
	}

	public File getTargetFile() {
		return targetFile;
	}

	/**
	 * Creates the target directory for each selected item.
	 */
	@SneakyThrows
	protected void createDirectories() throws ObrException2 {
		// Works only while the entry is pending. Every child acts on the same targetFile, so the
		// first child creates the folder and later ones find it existing.
		ArrayList items = restoreFile.getChildren();

		if (!restoreFile.isPending()) {
			return;
		}

		for (int i = 0; i < items.size(); i++) {
			if (context.interrupted) {
				throw new ObrException2(context.resources.getString("USER_INTERRUPTED"));
			}

			NodeData entry = (NodeData) items.get(i);

            // An unselected child ends the loop, so later children are not looked at even when
            // selected.
            if (!context.server.isSelected(entry)) {
                break;
            }

			if (targetExists(entry)) {
				// check target object type
				String targetPath = targetFile.getAbsolutePath();
				AbstractFileEntry targetEntry = FileUtil.getEntry(targetPath, false);
				byte targetFileType = (targetEntry != null) ? targetEntry.getAttributes() : (byte) 1;
				// Only a directory is accepted as an existing directory. A missing entry defaults to 1
				// and is reported as a conflict.
				if (targetFileType != FileUtil.TYPE_DIRECTORY) {
					// do not overwrite target file of different type
					String error = context.resources.format("FILE_EXIST_WITH_DIFF_TYPE", getTargetPath());
					context.listener.error(error);
					context.listener.report(error, targetPath, -1);
					return;
				}
				// else - same type, do not recreate directory
			}
			else {
				DebugLog.debugIfEnabled("RestoreFileBackupSet", "createDir mkdirs", targetFile.getAbsolutePath());
				// Creates the folder with its parents and sets its time from this child.
				createDirectory(entry);
			}
		}
	}

	@SneakyThrows
	private void restoreLink(RestoreFile restoreFile, BackupServer clusterInfo, File fLink, String currentFilename) {
		try {
			if (context.options.isApplet()) {
				String error = context.resources.format("APPLET_RESTORE_SKIP_LINK_MSG", currentFilename);
				context.listener.warn(error);
				context.listener.report(error, "", -1);
				context.listener.reportSizes(new Long(-1), new Long(-1), new Long(-1));
				return;
			}
			else if (!isSupportedType(restoreFile.getTypeCode())) {
				String error = context.resources.format("LINK_INVALID_PLATFORM_MSG", currentFilename);
				context.listener.info(error);
				context.listener.report(error, "", -1);
				context.listener.reportSizes(new Long(-1), new Long(-1), new Long(-1));
				return;
			}

			String sRelinkFlag = restoreFile.getRelinkFlag();

			// Codes 49 and 34 bypass the type, target and overwrite checks below: any existing
			// path is deleted and the link is created at once through FileUtil.
			if ((restoreFile.getTypeCode() == 49) || (restoreFile.getTypeCode() == 34)) {
				if (FileUtil.exists(fLink)) {
					FileUtil.delete(fLink);
				}
				context.listener.info(context.resources.format("RESTORE_MGR_CREATE_LINK", fLink.getAbsolutePath()));
				context.listener.report(context.resources.format("BS_GENERAL_MSG_WITH_SYMBOL", context.resources.format("RESTORE_MGR_CREATE_LINK", fLink.getAbsolutePath())), fLink.getAbsolutePath(), 0);
				FileUtil.createSymlink(restoreFile.getTypeCode(), fLink.getAbsolutePath(), restoreFile.getLinkTarget());
				return;
			}

			boolean sameTarget = false;
			if (FileUtil.exists(fLink)) {

				String targetPath = fLink.getAbsolutePath();
				AbstractFileEntry targetEntry = FileUtil.getEntry(targetPath, false);
				// A missing entry defaults to 1, and the stored type code must equal the existing
				// entry's attributes byte.
				byte targetFileType = (targetEntry != null) ? targetEntry.getAttributes() : (byte) 1;
				if (targetFileType != restoreFile.getTypeCode()) {
					// do not overwrite target file of different type
					String error = context.resources.format("FILE_EXIST_WITH_DIFF_TYPE", targetPath);
					context.listener.error(error);
					context.listener.report(error, targetPath, -1);
					return;
				}

				if (targetEntry != null && targetEntry.getCanonicalPath() != null) {
					String targetTarget = targetEntry.getCanonicalPath();
					if (targetTarget != null) {
						// With relocateLinks set, the existing link is compared with the relocated
						// target given to setLinkTarget; otherwise it is compared with the stored
						// target.
						sameTarget = targetTarget.equals(context.relocateLinks ? linkTarget : restoreFile.getLinkTarget());
					}
				}
				if (!sameTarget) {
					// confirm overwrite?
					if (!confirmOverwrite(fLink.getAbsolutePath(), restoreFile.getBackupSize())) {
						return;
					}
					// otherwise user has confirmed, so just delete it here and continue
					fLink.delete();
					sameTarget = false;
				}
			}

			try {
				// A missing link target is only reported and the link is still restored; runtime
				// errors from this check are ignored.
				if (!context.skipLinkTargetCheck) {
					String linkTarget = restoreFile.getLinkTarget();
					if (!"".equals(linkTarget) && !FileUtil.exists(new File(linkTarget))) {
						String error = context.resources.format("BS_GENERAL_MSG_WITH_SYMBOL", context.resources.getString("SKIP_LINK_TARGET_MSG"));
						context.listener.info(context.resources.format("BS_GENERAL_MSG", error, currentFilename + " -> " + linkTarget));
						context.listener.report(error, currentFilename + " -> " + linkTarget, -1);
					}
				}
			}
			catch (RuntimeException e) {
			}

			if (FileUtil.exists(fLink) && sameTarget) { // check for up-to-date or if link is edited
				// link is up-to-date
				if ((sRelinkFlag != null && !"".equals(sRelinkFlag)) && (RestoreOption.UPDATE_LINK_TIME || context.updateLinkTime)) {
					FileUtil.setLastModified(fLink, parseFileDate(restoreFile).getTime());
					return;
				}
				else {
					StringBuffer msg = new StringBuffer(context.resources.format("ONLINE_RESTORE_CMD_SAME_FILE_MSG", fLink.getAbsolutePath()));
					context.listener.info(msg.toString());
					context.listener.report(msg.toString(), "", -1);
					context.listener.reportSizes(new Long(-1), new Long(-1), new Long(-1));
					return;
				}
			}

			// file does not exist or overwrite is confirmed
			File fParent = fLink.getParentFile();
			// When a file is still present at fLink, the link is built under
			// _<name><sessionId>.tmp in the same folder instead, and both paths go to the task.
			File fRestoreLink = fLink.exists() ? new File(fParent, "_" + fLink.getName() + context.sessionId + ".tmp") : fLink;
			String cmdTarget = fRestoreLink.getAbsolutePath();
			String msg = context.resources.format("RESTORE_MGR_CREATE_LINK", fLink.getAbsolutePath());
			context.listener.info(msg);
			String fLinkMsg = context.resources.format("BS_GENERAL_MSG_WITH_SYMBOL", msg);
			context.listener.report(fLinkMsg, fLink.getAbsolutePath(), 0);
			FileUtil.createDirs(fParent, true);

			String relativePathLinkTarget = restoreFile.getLinkTarget();

			// The relocated target replaces the stored one only when relocation is on and a target
			// was set.
			if (context.relocateLinks && linkTarget != null) {
				relativePathLinkTarget = linkTarget;
			}
			RestoreSymlinkTask task = new RestoreSymlinkTask(restoreFile.objectType, cmdTarget, relativePathLinkTarget, linkTarget, context,
				fLink, fRestoreLink, restoreFile, sRelinkFlag);
			context.taskQueue.enqueue(task, "[restore symlink : " + cmdTarget + " -->" + relativePathLinkTarget + "]");
		}
		catch (Exception e) {
			if (RestoreListCmd.DEBUG) {
				e.printStackTrace();
			}
			throw e;
		}
		catch (Throwable t) {
			if (RestoreListCmd.DEBUG) {
				t.printStackTrace();
			}
			StringWriter sw = new StringWriter();
			t.printStackTrace(new PrintWriter(sw));
			throw new Exception(t.getClass().getName() + ":" + t.getMessage() + "\n" + sw.toString());
		}
	}

	/**
	 * Maps each link type code to the platform flag that allows it. 16 needs native links; 17 and
	 * 18 need Windows other than 95, 98, ME, NT and 2000; 49 and 50 need hard links; 33 and 34
	 * need shortcuts. Every other code is unsupported.
	 */
	private static boolean isSupportedType(byte linkType) {
		if (linkType == 16) {
			return AppConfig.NATIVE_LINK_SUPPORTED;
		}
		else if (linkType == 17 || linkType == 18) {
			return AppConfig.IS_WINDOWS && !AppConfig.IS_WIN_95 && !AppConfig.IS_WIN_98 && !AppConfig.IS_WIN_ME
				&& !AppConfig.IS_WIN_NT && !AppConfig.IS_WIN_2000;
		}
		else if (linkType == 49 || linkType == 50) {
			return AppConfig.HARD_LINK_SUPPORTED;
		}
		else if (linkType == 34 || linkType == 33) {
			return AppConfig.SHORTCUT_SUPPORTED;
		}
		return false;
	}

	/**
	 * Requires tempFiles to be set; deletes each listed file and clears the list, so
	 * restoreWithDeltas starts a new one.
	 */
	protected void releaseTempFiles() {
		ArrayList tmpFiles = tempFiles.getFiles();
		for (int i = 0; i < tmpFiles.size(); i++) {
			TempFile tmp = (TempFile) tmpFiles.get(i);
			FileUtil.delete(tmp.getFile());
		}
		tempFiles = null;
	}

	/**
	 * An IOException counts only when its message contains NotInGZipFormat, and a null message
	 * never matches; any other exception returns normally without being thrown.
	 */
	@SneakyThrows
	public static void rethrowFatal(Exception e) {
		// only gzip format errors are passed on
		String excMsg = e.getMessage();
		boolean iCorrupted = ((e instanceof GzipFormatExpt) || ((e instanceof java.io.IOException) && ((excMsg != null) && (excMsg.indexOf("NotInGZipFormat") != -1))));
		if (iCorrupted) {
			throw e;
		}
	}

	// ask use for overwite confirmation on existing files
	protected boolean confirmOverwrite(String sTargetRestoreFile, long lNodeTime) throws ObrException2 {
		// check for a saved choice (overwrite all / skip all)
		if (context.overwriteMode == 3) {
			return true;
		}
		if (context.overwriteMode == 5) {
			skipFile(sTargetRestoreFile, restoreFile.getBackupSize(), restoreFile.getFileSize());
			return false;
		}

		// check for user choice
		int iChoice = askOverwrite(sTargetRestoreFile);
		// Answers 2 and 4 act once, while 3 and 5 are saved in overwriteMode for every later file
		// of the session. Any other value, including -1 from a missing dialog, stops the restore
		// with USER_INTERRUPTED.
		if (iChoice == 2) {
			return true;
		}
		else if (iChoice == 3) {
			// overwrite all
			context.overwriteMode = 3;
			return true;
		}
		else if (iChoice == 4) {
			// skip
			skipFile(sTargetRestoreFile, restoreFile.getBackupSize(), restoreFile.getFileSize());
			return false;
		}
		else if (iChoice == 5) {
			// skip all
			context.overwriteMode = 5;
			skipFile(sTargetRestoreFile, restoreFile.getBackupSize(), restoreFile.getFileSize());
			return false;
		}
		else { //it could be the user have requested Stop on JOptionDialog
			throw new ObrException2(context.resources.getString("USER_INTERRUPTED"));
		}
	}

	private int askOverwrite(String sTargetRestoreFile) {
		return showConfirmDialog(-1, context.resources.getString("CONFIRM_DIALOG_TITLE"), context.resources.getString("CONFIRM_FOUND_DUPLICATE"),
			sTargetRestoreFile, context.resources.getString("CONFIRM_ASK_OVERWRITE"));
	}

	/**
	 * Without a confirm dialog the answer is -1, which confirmOverwrite treats as a stop;
	 * otherwise the choice is read from getCount() after onEvent.
	 */
	private int showConfirmDialog(int iDialogID, String sTitle, String sTextPart1, String sSpecialField, String sTextPart2) {
		if (context.confirmDialog == null) {
			return -1;
		}
		context.confirmDialog.onEvent(iDialogID, sTitle, sTextPart1, sSpecialField, sTextPart2);
		int iChoice = context.confirmDialog.getCount();
		return iChoice;
	}

	/**
	 * Each item after the first must name the previous item's chain id as its base chain id or as
	 * its version, and at most one item may have the version current in any letter case; an empty
	 * list is valid. With chain ids a then b, a third item whose base is c and whose version is
	 * not b fails.
	 */
	boolean isDeltaChainValid(ArrayList items) {
		String baseItem = "";
		boolean hasCurrentItem = false;

		for (int i = 0; i < items.size(); i++) {
			NodeData node = (NodeData) items.get(i);
			if (i != 0 && !baseItem.equals(node.getBaseChainId()) && !baseItem.equals(node.getVersion())) {
				return false;
			}
			baseItem = node.getChainId();
			if ("Current".toLowerCase().equals(node.getVersion().toLowerCase())) {
				if (hasCurrentItem) {
					return false;
				}
				hasCurrentItem = true;
			}
		}

		return true;
	}

	/**
	 * Warns, reports at -1 and counts the file as skipped with the two sizes it is given.
	 */
	protected void skipFile(String dest, long originalSize, long sourceSize) {
		String error = context.resources.format("BS_GENERAL_MSG", context.skipMessage, dest);
		context.listener.warn(error);
		context.listener.report(context.skipMessage, dest, -1);
		context.updateCounters(false, true, originalSize, sourceSize);
	}

	/**
	 * Frees what this file set holds once its entry is done.
	 */
	public void release() {
		// Only the temp files are released here; finish() also calls endRestore for the session.
		if (tempFiles != null) {
			releaseTempFiles();
		}
	}

	/**
	 * Deletes remaining temp files, then has a RestoreFileTask bound to this set run endRestore
	 * with the session id.
	 */
	public void finish() throws IOException {
		if (tempFiles != null) {
			releaseTempFiles();
		}
		RestoreFileTask mergeTask = new RestoreFileTask(context, this);
		mergeTask.endRestore(context.sessionId);
	}

	/**
	 * The name is _restore_, the hex CRC32 of the stored name's UTF-16 bytes, an underscore and
	 * the version, placed beside the target. The same name and version always give the same path,
	 * which DeltaFileRestorer relies on to find pieces already restored or queued. UTF-16 is a
	 * charset every Java runtime provides.
	 */
	public File getDeltaTmpFile(String nodeIndex) {
		try {
			File pf = targetFile.getParentFile();
			CRC32 crc = new CRC32();
			crc.update(restoreFile.getName().getBytes("UTF-16"));
			String crcStr = Long.toHexString(crc.getValue());
			String tmpFileName = "_restore_" + crcStr + "_" + nodeIndex + ".tmp";
			return new File(pf, tmpFileName);
		}
		catch (UnsupportedEncodingException e) {
			// should not occur
			RuntimeException wrapped = new RuntimeException("[RestoreFileSEt.getDeltaTmp] UnsupportedEncodingException");
			wrapped.initCause(e);
			throw wrapped;
		}
	}

	public String getTargetPath() {
		return targetFile.getAbsolutePath();
	}

	public String getRestoreName() {
		return entryName;
	}

	public void setLinkTarget(String s) {
		// A null argument falls back to the stored link target.
		this.linkTarget = (s != null) ? s : restoreFile.getLinkTarget();
	}

	/**
	 * Scans the shared queue for any RestoreFileTask whose path equals this entry's name;
	 * restoreWithDeltas uses it as the wait condition before queuing the merge task.
	 */
	protected boolean hasPendingMerge() {
		List queueElements = context.taskQueue.getTasks();
		for (Object element : queueElements) {
			BackupItem task = (BackupItem) element;
			if (task instanceof RestoreFileTask) {
				RestoreFileTask theTask = (RestoreFileTask) task;
				if (theTask.getPath().equals(entryName)) {
					return true;
				}
			}
		}

		return false;
	}

	public String getBackupPath() {
		return backupPath;
	}

	public String getBackupFilePath() {
		return backupFilePath;
	}
}
