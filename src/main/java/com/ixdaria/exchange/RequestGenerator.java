/*
 * Drives one backup pass on its own thread. run() takes FileItem changes from taskQueue, builds a
 * task object for each by its DeltaType and submits it to outputQueue; delta generation goes to
 * pendingTasks instead. The loop sleeps while the change table is exhausted or suspended. It ends
 * once isReadyToFinish holds or stop() sets stopRequested, and its finally block closes
 * statistics, detaches the listener and reports that no more requests follow. generateDeltaSafely
 * and generateDeltaFile build a delta against a server checksum stream, undoing statistics counts
 * on each failure path. The protected factory and hook methods (getRollingUnit, isSuspended,
 * handleError) have fixed defaults that a subclass can override.
 */
package com.ixdaria.exchange;

import com.ixdaria.obc.core.ObcRes;
import com.ixdaria.obc.core.ObcSession;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

public class RequestGenerator implements TaskRequester, Runnable {
	private static final String maxDeltaThreadsProperty =
			System.getProperty("com.ixdaria.obc.core.bset.file.RequestGenerator.maxDeltaThreads");
	/**
	 * With no property set, this is a quarter of the processors clamped to 1..2: 2 processors give
	 * 0, raised to 1; 8 give 2; 16 give 4, capped at 2. A non-numeric property value makes
	 * parseInt throw during class initialization.
	 */
	private static final int deltaThreadCount = maxDeltaThreadsProperty == null
			? Math.min(2, Math.max(1, AppConfig.getProcessorCount() / 4))
			: Integer.parseInt(maxDeltaThreadsProperty);
	
	/**
	 * At most 4, and fewer on machines with fewer processors.
	 */
	public static final int maxWorkerThreads = Math.min(4, AppConfig.getProcessorCount());
	
	public static final String maxConcurrentRequestProperty =
		System.getProperty("com.ixdaria.obc.core.bset.file.RequestGenerator.maxConcurrentRequest");
		
	public static final boolean deltaDebug = "true".equalsIgnoreCase(System.getProperty("com.ixdaria.afc.delta.debug"));

	protected BackupSetEventListener backupSession;
	protected ObcRes resources;
	protected BackupSet uniqueIdSource;
	protected BackupSetInfo backupOptions;
	protected String serverHost;
	protected String serverProtocol;
	protected String serverPort;
	protected String loginName;
	protected LogQueue scheduler;
	protected ProgressListener reporter;
	/**
	 * Set by stop() and read by the run loop on another thread, so it is volatile.
	 */
	protected volatile boolean stopRequested;
	protected ObcSession projectInfo;
	protected StatisticsTask statisticsTask;

	protected Sleeper sleeper;

	protected boolean localCopy;
	protected FileChangeTable taskQueue;
	/**
	 * Becomes true only after the statistics thread has started; the finish check in run waits for
	 * it.
	 */
	private volatile boolean initialized;
	/**
	 * Replaced for each delta generation and reset to an empty ProgressInfo once
	 * generateDeltaSafely ends.
	 */
	public ProgressInfo deltaProgress;
	protected MapiMessageBackupManager mapiBackupManager;
	protected volatile boolean aborted;
	protected VmwareConnection checksumCache;
	protected TaskQueue outputQueue;
	protected String updateMode;
	protected ProgressTracker statistics;
	protected BackupMonitor backupMonitor;
	protected TaskQueue pendingTasks;
	protected BackupTarget backupTarget;
	private long deltaFileSize;
	/**
	 * Reset to 0 before each generation; the failure paths subtract it from the processed count.
	 */
	private long deltaBytesWritten;

	@Override
	public void run() {
		// Milliseconds to wait between polls of the change table.
		long sleepInterval = 500L;
		DeltaType fileType;
		AbstractTask task;
		GenerateDeltaFileTask deltaTask;
		String taskInfo;

		// The listener added here is removed in the finally block, so it is detached however the
		// loop ends.
		reporter.addListener(backupSession);
		backupMonitor.start(backupTarget);

		if (mapiBackupManager != null) {
			mapiBackupManager.isMapiAvailable();
		}

		try {
			// The statistics thread is started before initialized is set, so the finish check
			// cannot pass before statistics are running.
			new Thread(statistics, "BackupStatistics").start();
			initialized = true;
			
			while (true) {
				// The statistics task is queued exactly once, on the pass that finds all work
				// done, and then the thread exits.
				if (isInitialized() && isReadyToFinish()) {
					try {
						if (statisticsTask != null) {
							scheduler.add(statisticsTask);
							statisticsTask = null;
						}

						return;
					} catch (Exception e) {
						e.printStackTrace();

						return;
					}
				}

				if (stopRequested)
					return;

				// The stop flag is tested first, so reaching here means the table is full with no
				// pending delta tasks, or the hook reports suspension.
				if (this.isQueueExhausted() || isSuspended(true)) {
					sleeper.sleep(sleepInterval);
					
					continue;
				}

				try {
					FileItem nextTask = null;

					// Drains the table until it has no more changes or a stop is requested; items
					// handed back with addChange do not end this inner loop.
					while ((stopRequested == false) && ((nextTask = taskQueue.nextChange()) != null)) {
						fileType = nextTask.getFileType();
						
						// MAPI items that need message content are prepared first. A file that
						// vanished is logged, handed back with addChange and skipped. Any other
						// failure is logged, handed back with addChange and skipped as well.
						if ((mapiBackupManager != null) && (fileType.isNewItem() || fileType.isUpdateFile()
								|| fileType.isMove() || fileType.isUpdateHeader()
								|| fileType.isGenDelta())) {
							try {
								mapiBackupManager.prepareFile(nextTask);
							} catch (FileNotFoundException e) {
								String path = nextTask.getRemotePath();
								String msg = resources.getMessage("BS_FILE_REMOVED_AFTER_BACKUP_STARTED", path);
								
								reporter.fireLogInfo(msg);
								reporter.fireLogServerInfo(msg);
								
								taskQueue.addChange(nextTask);
								
								continue;
							} catch (Throwable t) {
								String msg = nextTask.getRemotePath() + ": " + t;
								
								reporter.fireLogError(msg);
								reporter.fireLogServerError(msg);
								
								taskQueue.addChange(nextTask);
								
								continue;
							}
						}

						// The first matching type wins, so an item that reports several types is
						// handled as the earliest one in this chain.
						if (fileType.isNewItem()) {
							task = newFileTask(nextTask);
							taskInfo = "[RequestGenerator][NewFileTask] " + nextTask.getLocalPath();
						} else if (fileType.isUpdateFile()) {
							task = updateFileTask(nextTask, updateMode);
							taskInfo = "[RequestGenerator][UpdateFileTask] " + nextTask.getLocalPath();
						} else if (fileType.isDeleteItem()) {
							task = deleteFileTask(nextTask);
							taskInfo = "[RequestGenerator][DeleteFileTask] " + nextTask.getRemotePath();
						} else if (fileType.isUpdatePermission()) {
							task = updatePermissionTask(nextTask);
							taskInfo = "[RequestGenerator][UpdatePermissionTask] " + nextTask.getLocalPath();
						} else if (fileType.isCopy()) {
							task = copyFileTask(nextTask);
							taskInfo = "[RequestGenerator][CopyFileTask] " + nextTask.getLocalPath();
						} else if (fileType.isMove()) {
							task = moveFileTask(nextTask);
							taskInfo = "[RequestGenerator][MoveFileTask] " + nextTask.getLocalPath() + " -> " + nextTask.getRemotePath();
						} else if (fileType.isUpdateHeader()) {
							task = updateHeaderTask(nextTask);
							taskInfo = "[RequestGenerator][UpdateHeaderTask] " + nextTask.getHeaderPath();
						} else if (fileType.isFinish()) {
							// A finish item must wait until no pending delta task blocks it. If
							// any pending item makes shouldSkip true, the item is handed back as
							// both a change and a permission, and the loop pauses 500 ms before
							// taking the next change.
							task = finishBackupTask(nextTask);
							boolean skip = false;
							Iterator job = pendingTasks.getItems().iterator();

							while (job.hasNext()) {
								if (task.shouldSkip((BackupItem) job.next())) {
									skip = true;

									break;
								}
							}

							if (skip) {
								taskQueue.addChange(nextTask);
								taskQueue.addPermission(nextTask);
								sleeper.sleep(500L);
								
								continue;
							}

							taskInfo = "[RequestGenerator][FinishBackupTask] " + nextTask.getLocalPath();
						} else {
							// Every earlier type has been tested, so only a delta request may
							// reach this point.
							if (!fileType.isGenDelta())
								throw new RuntimeException("This should never be called because there should be no other value");

							deltaTask = generateDeltaTask(nextTask);
							taskInfo = "[RequestGenerator][GenerateDeltaFileTask] " + nextTask.getLocalPath();
							// Delta tasks go to pendingTasks, so hasPendingTasks keeps the pass
							// open until they are done.
							submitTask(pendingTasks, deltaTask, taskInfo);
							taskQueue.addChange(nextTask);
							
							continue;
						}

						submitTask(outputQueue, task, taskInfo);
						taskQueue.addChange(nextTask);
					}

					// Pause after each drain so an empty table is not polled in a tight loop.
					sleeper.sleep(sleepInterval);
				} catch (Exception e) {
					// A failure in one drain is printed and the outer loop carries on.
					e.printStackTrace();
				}
			}
		} finally {
			if (mapiBackupManager != null) {
				mapiBackupManager.isMapiReady();
			}

			statistics.close();

			reporter.removeListener(backupSession);

			backupMonitor.finish(backupTarget);

			clearStatus();
		}
	}

	/**
	 * Each factory passes this generator as the task's requester and uniqueIdSource for ids; a
	 * subclass can override a factory to build another task type.
	 */
	protected NewFileTask newFileTask(FileItem fileItem) throws ControlExpt {
		return new NewFileTask(this, fileItem, uniqueIdSource, null, mapiBackupManager, checksumCache);
	}

	protected FileUpdateTask updateFileTask(FileItem fileItem, String mode) throws ControlExpt {
		return new FileUpdateTask(this, fileItem, uniqueIdSource, mode, null, mapiBackupManager, checksumCache);
	}
	
	protected DeleteTask deleteFileTask(FileItem fileItem) throws ControlExpt {
		return new DeleteTask(this, fileItem, uniqueIdSource, null, mapiBackupManager);
	}

	protected MoveFileTask moveFileTask(FileItem fileItem) throws ControlExpt {
		return new MoveFileTask(this, fileItem, uniqueIdSource, null, mapiBackupManager);
	}

	protected CopyTask copyFileTask(FileItem fileItem) throws ControlExpt {
		return new CopyTask(this, fileItem, uniqueIdSource, null, mapiBackupManager);
	}

	protected AttributeUpdateTask updatePermissionTask(FileItem fileItem) throws ControlExpt {
		return new AttributeUpdateTask(this, fileItem, uniqueIdSource, null, mapiBackupManager);
	}	

	protected FinishTask finishBackupTask(FileItem fileItem) {
		return new FinishTask(this, fileItem);
	}

	protected GenerateDeltaFileTask generateDeltaTask(FileItem fileItem) {
		return new GenerateDeltaFileTask(this, fileItem, backupMonitor);
	}

	protected PermissionUpdateTask updateHeaderTask(FileItem fileItem) throws ControlExpt {
		return new PermissionUpdateTask(this, fileItem, uniqueIdSource, null, mapiBackupManager);
	}

	public final ObcSession getProjectInfo() {
		return projectInfo;
	}

	public boolean isAborted() {
		return aborted;
	}

	public BackupSetInfo getBackupOptions() {
		return backupOptions;
	}

	public String getServerHost() {
		return serverHost;
	}

	public String getServerProtocol() {
		return serverProtocol;
	}

	public String getServerPort() {
		return serverPort;
	}
	
	public String getLoginName() {
		return loginName;
	}

	/**
	 * True once a stop is requested; otherwise only when the change table reports full and no
	 * delta tasks are pending.
	 */
	public boolean isQueueExhausted() {
		if (stopRequested) {
			return true;
		} else {
			return taskQueue.isTableFull() && !hasPendingTasks();
		}
	}

	protected boolean isInitialized() {
		return initialized;
	}

	@Override
	public Class getStatisticsClass() {
		return NewFileName.class;
	}

	@Override
	public Class getFileTaskClass() {
		return UpdatedFileName.class;
	}

	@Override
	public Class getDeleteTaskClass() {
		return DeletedFileBlock.class;
	}

	@Override
	public Class getMoveTaskClass() {
		return CopyFileBlock.class;
	}

	@Override
	public Class getUpdateTaskClass() {
		return UpdatePermissionName.class;
	}

	@Override
	public Class getDeltaTaskClass() {
		return MovedFileRequest.class;
	}

	@Override
	public Class getCopyTaskClass() {
		return UpdateHeaderName.class;
	}

	/**
	 * Called from run's finally block to signal listeners that no further requests will come.
	 */
	protected void clearStatus() {
		reporter.fireNoMoreRequest("");
	}

	public ProgressListener getReporter() {
		return reporter;
	}

	/**
	 * Opens checksum file using <code>ChecksumRequest</code> and return its
	 * input stream.
	 */
	protected InputStream openChecksumStream(String remoteFilePath, String checksumName, String mode, String checksum) {
		// Any failure, including one in opening the stream, is turned into an IOException carrying
		// the DELTA_CHK_ERROR text. It is then thrown unchecked through rethrow, so callers must
		// catch Exception rather than IOException.
		try {
			InputStream fq = null;
			ChecksumRequest request =
					new ChecksumRequest(serverHost, serverProtocol, serverPort, "Current", remoteFilePath, 1, projectInfo, mode, checksum);

			try {
				fq = request.openStream();

				return new ChecksumStream(fq);
			} catch (Exception e) {

				// fq stays null when openStream itself failed; it is non-null only when wrapping
				// it in ChecksumStream failed.
				if (fq != null) {
					fq.close();
				}

				throw new IOException(resources.getMessage("DELTA_CHK_ERROR", e.getMessage()), e);
			}
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	/**
	 * Uses this generator's own updateMode and applies the delta size limit.
	 */
	public boolean generateDelta(FileItem fileItem) throws BackupFileException {
		return generateDeltaSafely(fileItem, updateMode, false);
	}

	/**
	 * Generates incremental or differential update files using
	 * <code>DeltaGenerator</code>.
	 *
	 * @param fileItem
	 *            The <code>FileItem</code> object of the file to be backup
	 * @param updateMode
	 *            "I" for incremental, otherwise differential; "F" skips
	 *            the delta generation
	 * @param isEmptyTargetFile
	 *            No delta size limit is applied when true
	 * @param serverFilePath
	 *            The file online location
	 * @param logicalPath
	 *            The logical path of the file as displayed in backup set
	 */
	public boolean generateDeltaFile(FileItem fileItem, String updateMode, boolean isEmptyTargetFile, String serverFilePath, String logicalPath)
			throws DeltaCorruptException, ExchangeException2, ControlExpt, BackupFileException, IOException, InterruptedException {
		// Mode "F" marks the item "F" and produces no delta.
		if ("F".equals(updateMode)) {
			fileItem.setStatus("F");

			return false;
		}

		String localFilePath = fileItem.getLocalPath();
		File deltaFile = backupOptions.getDeltaFile(fileItem.getPathKey(), localCopy);
		String checksum = "";
		long expectedSize = fileItem.getSize();
		InputStream deltaFin = null;
		int sequence = fileItem.getSequence();
		File checksumFile = fileItem.getTargetFile();

		// A failed checksum fetch marks the item "F", removes its size from the total and logs a
		// warning. deltaFin then stays null, so the check below returns false.
		try {
			if ("I".equals(updateMode)) {
				checksum = fileItem.getIncrementalChecksum();
			} else {
				checksum = fileItem.getDifferentialChecksum();
			}

			deltaFin = openChecksumStream(serverFilePath, fileItem.getChecksumName(), updateMode, checksum);
		} catch (Exception e) {
			//fail to get checksum
			fileItem.setStatus("F");

			String warning = localizeMessage(resources.getMessage("BS_DELTA_BLOCK_NO_CHECKSUM", logicalPath));

			statistics.addTotal(-expectedSize);

			LogEvent logEvent = new LogEvent("gdt", warning);

			reporter.fireLogInfo(logEvent);
		}

		if (deltaFin == null) {
			fileItem.setStatus("F");

			return false;
		}

		DeltaGenerator deltaGen;
		String labelForSession;

		try
		{
			if ("I".equals(updateMode)) {
				labelForSession = resources.getString("DELTA_INCREMENTAL");
			} else {
				labelForSession = resources.getString("DELTA_DIFFERENTIAL");
			}

			String sessionLabel = localizeMessage(resources.getMessage("DELTA_GEN_DELTA_FILE", labelForSession, checksum))
					+ "(" + serverFilePath + ")";
			StatusInfo status = new StatusInfo();
			status.message = sessionLabel;
			status.displayName = logicalPath;
			status.progress = -1;

			reporter.fireLogBackup(status);

			LogEvent logEvent = new LogEvent("gdt", sessionLabel);
			reporter.fireLogInfo(logEvent);
			reporter.fireLogServerInfo(sessionLabel);

			// No target file: the size leaves the total, but the item status is not changed.
			if (checksumFile == null) {
				if (BackupDebug.enabled) {
					reporter.fireLogInfo("[RequestGenerator] genDelta ChecksumFile=null");
				}
				statistics.addTotal(-expectedSize);
				return false;
			}

			// The target's parent folder is created first; if that fails, the error is logged and
			// the file's size is removed from the total.
			File f = checksumFile.getParentFile();

			try {
				if (!f.exists()) {
					FileUtil.mkdirs(f, true);
				}
			} catch (final Exception e) {
				final String errorString = localizeMessage(e.getMessage());
				LogEvent logEvent1 = new LogEvent("gdt", resources.getMessage("DELTA_CHK_ERROR", errorString));
				reporter.fireLogError(logEvent1);
				statistics.addTotal(-expectedSize);
				return false;
			}

			if ("Microsoft Exchange Mail (MAPI)".equals(backupOptions.getDestinationType())) {
				// create the temp folder for keeping mail file
				File tempDirectory =
						new File(backupOptions.getTempPath() + File.separator + backupOptions.getFileName());

				// try to make directory if the folder is not exist yet
				if (!tempDirectory.exists()) {
					FileUtil.mkdirs(tempDirectory, true);
				}

				// check whether the MAPIExMessageBackupManager object is created or not
				if (mapiBackupManager == null) {
					throw new ControlExpt("MAPIExMessageBackupManager is not created");
				}

				// get the online path and the unique id for the mail file
				String onlinePath = new File(fileItem.getRemotePath()).getParent();
				String uniqueId = fileItem.getMessageId();
				String tempFolderName = tempDirectory.getAbsolutePath();
				// Current milliseconds, then the next unique id in hex: time 1000 and id 255 give
				// "1000ff_upload".
				String soureLabel = Long.toString(System.currentTimeMillis()) + Integer.toHexString(uniqueIdSource.nextUniqueId()) + "_upload";

				// download the mail file into the temp folder
				localFilePath = mapiBackupManager.saveMessage(onlinePath, uniqueId, tempFolderName,
						soureLabel);
			}
			// The delta stream goes to the item's target file, and DeltaWriter tags it with the
			// item's sequence number.
			final DataOutputStream deltaFos = new DataOutputStream(RestoreOutputStream.open(checksumFile.getPath()));

			try {
				DeltaWriter deltaWriter = new DeltaWriter(sequence, deltaFos);
				// Sparse reading follows the finish type code, except that VMware destinations use
				// the item's own sparse flag.
				boolean useSparse =
						FileItem.isFinishType(fileItem.getFileTypeCode());

				if ("VMware Virtualization".equals(backupOptions.getDestinationType())) {
					useSparse = fileItem.isSparse();
				}

				// The limit is deltaRatio percent of the file size: 1,000,000 bytes at ratio 50
				// give 500,000. An empty target file has no limit.
				final long deltaLimit = isEmptyTargetFile ? Long.MAX_VALUE : (expectedSize * backupOptions.getDeltaRatio()) / 100L;
				final int rollingUnit = getRollingUnit(localFilePath);
				if (BackupDebug.enabled) {
					reporter.fireLogInfo("[RequestGenerator] genDelta sFilePath=" + localFilePath + " lUpdatedFileSize " + expectedSize + " sDisplayPath=" + logicalPath + " fDelta ="
							+ deltaFile.getAbsolutePath() + " iRollingUnit=" + rollingUnit + " lMaxDeltaSize=" + deltaLimit);
				}

				// FILE destinations pass -1 instead of the expected size.
				if ("FILE".equals(backupOptions.getDestinationType())) {
					deltaGen =
							new DeltaGenerator(deltaWriter, backupMonitor, localFilePath, -1L, logicalPath,
									deltaFile, deltaFin, null, rollingUnit, deltaLimit);
				} else {
					deltaGen =
							new DeltaGenerator(deltaWriter, backupMonitor, localFilePath, expectedSize, logicalPath,
									deltaFile, deltaFin, null, rollingUnit, deltaLimit);
				}

				final ProgressInfo progress = new ProgressInfo();
				deltaProgress = progress;
				progress.label = '[' + labelForSession + ']';
				progress.displayName = logicalPath;
				deltaBytesWritten = 0;
				deltaFileSize = expectedSize;
				reporter.fireLogDelta(progress);

				try {
					// generate() works with the server checksum stream, which is closed right
					// after it, before the local file is opened and fed.
					deltaGen.generate();
				} finally {
					deltaFin.close();
				}

				InputStream is = backupOptions.open(localFilePath, useSparse, checksumCache, null);

				try {
					is = ReadAheadInputStream.wrap(is);
					deltaGen.feed(is);
				} finally {
					is.close();
				}
			} finally {
				deltaFos.close();
			}
		} catch (DeltaRetryException ex) {
			// Both partial files are removed so the retry starts clean, and processed bytes from
			// this attempt are taken back.
			if (FileUtil.exists(deltaFile))
				FileUtil.delete(deltaFile);

			if (FileUtil.exists(checksumFile))
				FileUtil.delete(checksumFile);

			statistics.addProcessed(-deltaBytesWritten);

			String warning = resources.getMessage("DELTA_RETRY_GET_CHECKSUM", logicalPath, new Long(60L));
			LogEvent logEvent = new LogEvent("gdt", warning);
			
			reporter.fireLogInfo(logEvent);
			
			StatusInfo status = new StatusInfo();
			status.message = warning;
			status.displayName = "";
			status.progress = -1;
			
			reporter.fireLogBackup(status);
			// Waits one minute, then retries through generateDeltaSafely; a further retry
			// exception recurses again after another minute.
			sleeper.sleep(60000L);

			return generateDeltaSafely(fileItem, updateMode, isEmptyTargetFile);
		} catch (final DeltaSkipException ex) {
			// A skipped delta undoes both counters and removes the partial files, but does not
			// change the item status.
			statistics.addProcessed(-deltaBytesWritten);
			statistics.addTotal(-expectedSize);
			if (FileUtil.exists(deltaFile))
				FileUtil.delete(deltaFile);
			if (FileUtil.exists(checksumFile))
				FileUtil.delete(checksumFile);

			return false;
		} catch (final DeltaRatioException ex) {
			statistics.addProcessed(-deltaBytesWritten);
			statistics.addTotal(-expectedSize);

			Object[] params = { logicalPath, Integer.toString(backupOptions.getDeltaRatio()) };
			String msg = localizeMessage(resources.getMessage("BS_DELTA_BLOCK_OVER_RATIO", params));

			LogEvent logEvent = new LogEvent("gdt", msg);
			
			reporter.fireLogInfo(logEvent);
			reporter.fireLogServerInfo(msg);
			// A delta larger than the ratio limit marks the item "F".
			fileItem.setStatus("F");

			if (FileUtil.exists(deltaFile)) {
				FileUtil.delete(deltaFile);
			}

			if (FileUtil.exists(checksumFile)) {
				FileUtil.delete(checksumFile);
			}

			return false;
		} catch (final SizeMismatchException ex) {
			statistics.addProcessed(-deltaBytesWritten);
			statistics.addTotal(-expectedSize);
			if (BackupDebug.enabled) {
				reporter.fireLogInfo("[RequestGenerator] genDelta Error" + serverFilePath + " Reason=" + ex.getMessage());
			}

			if (FileUtil.exists(deltaFile)) {
				FileUtil.delete(deltaFile);
			}

			if (FileUtil.exists(checksumFile)) {
				FileUtil.delete(checksumFile);
			}

			// Cleanup and handleError run before the rethrow; generateDeltaSafely then turns it
			// into a BackupFileException.
			handleError(ex);

			throw ex;
		} catch (final DeltaCorruptException e) {
			statistics.addProcessed(-deltaBytesWritten);
			statistics.addTotal(-expectedSize);

			String warning = resources.getMessage("DS_DELTA_CORRUPT", logicalPath);

			warning = warning + QueueHelper.format(e);

			warning = localizeMessage(warning);
			LogEvent logEvent = new LogEvent("gdt", warning);
			
			reporter.fireLogInfo(logEvent);
			reporter.fireLogServerInfo(warning);

			if (BackupDebug.enabled) {
				reporter.fireLogInfo("[RequestGenerator] genDelta Error" + serverFilePath + " Reason=" + e.getMessage());
			}

			if (FileUtil.exists(deltaFile)) {
				FileUtil.delete(deltaFile);
			}

			if (FileUtil.exists(checksumFile)) {
				FileUtil.delete(checksumFile);
			}

			handleError(e);

			return false;
		}
		finally {
			// deltaFin is never null here, because a null stream returns before this try block.
			deltaFin.close();
		}

		// Percentage of delta size to file size; for example, 250,000 of 1,000,000 bytes gives 25.
		// An expectedSize of 0 gives a ratio of 0.
		long newState = deltaFile.length();
		long lRatio = expectedSize == 0 ? 0 : (newState * 100) / expectedSize;
		final Object[] params = { NumberIo.format(newState), NumberIo.format(expectedSize), Long.toString(lRatio) };
		String progress = localizeMessage(resources.getMessage("DB_DELTA_GENERATE_SUMMARY", params) + " (" + logicalPath + ")");

		LogEvent logEvent = new LogEvent("gdt", progress);
		reporter.fireLogInfo(logEvent);
		reporter.fireLogServerInfo(progress);

		// On success the status becomes the update mode, and the delta file, its size and both
		// checksums are recorded on the item.
		fileItem.setStatus(updateMode);
		fileItem.setDeltaFile(deltaFile);
		fileItem.setDeltaSize(deltaFile.length());
		fileItem.setChecksum(checksum);
		fileItem.setDeltaChecksum(deltaGen.getChecksum());

		return true;
	}

	public boolean generateDeltaSafely(FileItem fileItem, String updateMode, boolean isEmptyTargetFile) throws BackupFileException {
		String serverFilePath = fileItem.getRemotePath();
		String logicalPath = serverFilePath;

		// mail items are displayed by their decoded mailbox path
		if ("Microsoft Exchange Mail (MAPI)".equals(backupOptions.getDestinationType())) {
			// For mail destinations the path shown in messages is decoded from the mailbox path;
			// the server path is still used for requests.
			logicalPath = MailItemList.decodePathWithType(serverFilePath, fileItem.getMailbox(), backupOptions.getBackupSetPath(), mapiBackupManager);
		}

		try {
			return generateDeltaFile(fileItem, updateMode, isEmptyTargetFile, serverFilePath, logicalPath);
		} catch (final SizeMismatchException ex) {
			// A size mismatch is logged with the expected and actual sizes and reaches the caller
			// as a BackupFileException.
			String warning = resources.getMessage("BS_RETRIEVED_FILE_SIZE_INCORRECT", serverFilePath, ex.getExpectedSize(), ex.getActualSize());
			reporter.fireLogError(warning);
			reporter.fireLogServerError(warning);
			throw new BackupFileException(ex.getMessage());
		} catch (Exception ex) {
			// Any other failure is logged as a corrupt delta, passed to handleError, and reported
			// as false.
			String msg = resources.getMessage("DS_DELTA_CORRUPT", logicalPath) + QueueHelper.format(ex);

			msg = localizeMessage(msg);
			LogEvent logEvent = new LogEvent("gdt", msg);
			reporter.fireLogInfo(logEvent);
			reporter.fireLogServerInfo(msg);
			if (BackupDebug.enabled) {
				reporter.fireLogInfo("[RequestGenerator] genDelta Error" + serverFilePath + " Reason=" + ex.getMessage());
			}
			handleError(ex);

			return false;
		} finally {
			// Publishes a blank progress so listeners stop showing this delta, whatever the
			// outcome.
			deltaProgress = new ProgressInfo();
			reporter.fireLogDelta(deltaProgress);
		}
	}

	public ProgressTracker getStatistics() {
		return statistics;
	}

	public boolean isReadyToFinish() {
		// A null scheduler counts as empty.
		boolean schedulerEmpty = scheduler == null || scheduler.isEmpty();

		// All four must hold: table exhausted, nothing scheduled, not aborted and nothing left in
		// outputQueue.
		return isQueueExhausted() && schedulerEmpty && !isAborted() && outputQueue.size() == 0;
	}

	/**
	 * Synchronized and idempotent: only the first call stops both queues, shuts down ThreadCleaner
	 * and clears the monitor status.
	 */
	public synchronized void stop() {
		if (stopRequested) {
			return;
		}

		stopRequested = true;
		outputQueue.setStopped(true);
		pendingTasks.setStopped(true);
		ThreadCleaner.shutdown();

		backupMonitor.setStatus("");
	}

	protected int getRollingUnit(String filePath) {
		// -1 is the default rolling unit passed to DeltaGenerator; a subclass can return a size
		// per file.
		return -1;
	}

	protected String localizeMessage(String message) {
		// For a local copy the message is wrapped with the local copy label; otherwise it is
		// returned as it is.
		return localCopy ? resources.getMessage("BS_GENERAL_MSG", resources.getString("BS_LOCAL_COPY"), message)
				: message;
	}

	public boolean hasPendingTasks() {
		return pendingTasks.size() > 0;
	}

	public synchronized void enqueueTask(FileItem fileItem) {
		// A clone is queued rather than the caller's own instance.
		fileItem = (FileItem)fileItem.clone();
		taskQueue.addUpdate(fileItem);
	}

	public void submitTask(TaskQueue outputQueue, AbstractTask task, String message) {
		// While suspended, the task is not queued at all.
		if (!isSuspended(false)) {
			outputQueue.enqueue(task, message);
		}
	}

	protected boolean isSuspended(boolean deltaUpdate) {
		// run passes true and submitTask passes false; the default never suspends.
		return false;
	}

	/**
	 * Hook that every delta failure path calls; by default it does nothing.
	 */
	public void handleError(Exception ex) {
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
