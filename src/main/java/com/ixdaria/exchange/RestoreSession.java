package com.ixdaria.exchange;

import com.ixdaria.obc.core.ObcRes;
import com.ixdaria.obc.core.ObcSession;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Shared state and counters for one restore run. Counter and status methods are synchronized
 * because many queue threads call them.
 */
public class RestoreSession extends ProgressTimer implements RestoreTaskConstants
{
	/**
	 * Ring of per-tick byte counts. A value of -1 marks a slot that computeSpeed leaves out.
	 */
	protected int slots[] = new int[16]; //used for speed
	protected int slotIndex = 0; //used for speed
	/**
	 * Twice the CPU count plus one, capped at 9. Example: 2 CPUs give 5, and 4 or more give 9.
	 */
	private static final int defaultThreads = Math.min( 9,(AppConfig.cpuCount() << 1)+1);
	public long startTime = System.currentTimeMillis();

	public final TaskQueue taskQueue;
	public final SettingsStore settingsStore;
	public final StatusListener statusListener;
	public final ItemSource itemSource;
	/**
	 * Declared before incorrectKeyMsg and skipFullMessage, whose initializers run in declaration
	 * order and call it.
	 */
	public final ObcRes resources = ObcSession.getObcResources();
	public final ValidatableMarker validator;
	public final String optionName;
	public final RestoreOption option;
	public final BackupServer server;
	public final ObcSession obcSession;
	public final NativeBridge nativeBridge;
	public final Platform platform;
	public final EventBroadcaster broadcaster;
	public final StatusCounter statusCounter = new StatusCounter();
	public final ArrayList listeners = new ArrayList();
	public final RestoreCounter restoreCounter = new RestoreCounter();
	public CollectOptions collectOptions;
	public boolean verify;
	public final VirtualMachineInfo vmInfo;
	public boolean stopped = false;
	public String currentFile;
	public boolean interrupted = false;
	public boolean paused;
	public boolean started;
	public boolean completed;
	public String restoreRoot; //current root to relocate the restored files
	public final String prefix; // the restore root as PostRestoreTask names it ("" for the original location)
	public final String selectedPath; // and as RestoreFilesCmd names it
	public String statusMessage = "";
	public boolean logEnabled = true;
	private int fileCount = 0;
	private int deltaCount = 0;
	private long doneBytes = 0L;
	private long totalBytes = 0L;
	private long deltaTotalBytes = 0L;
	private long deltaDoneBytes = 0L;
	private String lastStatus = null;
	private int statusCode = -1;
	public int retryCount = -1;
	public int retryLimit = -1;
	public int errorCount = -1;
	public int warningCount = -1;
	public int skipCount = -1;
	public boolean showAll = false;

	/**
	 * Created while the session is still under construction, so the listener must not read
	 * constructor-assigned fields at that point.
	 */
	public ProgressListener progressListener = new RestoreSessionListener( this); //simple listener

	// mail backup restore static strings
	public String skipMsgKey = "ONLINE_RESTORE_CMD_SKIP_MSG";
	public String fullFileKey = "RESTORE_FULL_FILE";
	public String deltaFileKey = "RESTORE_DELTA_FILE";
	public String incorrectKeyMsg = resources.getMessage("RESTORER_INCORRECT_KEY");
	public String stopSuccessKey = "RESTORE_STOP_SUCCESS";
	public String stopWarningKey = "RESTORE_STOP_SUCCESS_WITH_WARNING";
	public String stopErrorKey = "RESTORE_STOP_SUCCESS_WITH_ERROR";
	public String stopByUserKey = "RESTORE_STOP_BY_USER";
	public String downloadedKey = "RESTORE_MGR_FILE_DOWNLOADED";
	public String mergeFileKey = "MERGE_RESTORE_FILE";
	public String restoreFileKey = "BS_RESTORE_FILE";
	public String downloadingKey = "RESTORE_MGR_DOWNLOADING";
	public String errorKey = "RESTORE_MGR_ERROR";
	public String stopRestoreKey = "STOP_RESTORE";

	public String skipFullMessage = resources.formatMessage("BS_GENERAL_MSG_WITH_SYMBOL", resources.getMessage(skipMsgKey));

	public ArrayList entries = new ArrayList( 16);
	public ArrayList events = new ArrayList( 16);

	/**
	 * Orders the versions of a file by their version (backup job) names, oldest first.
	 */
	public static final java.util.Comparator NODE_COMPARATOR = new java.util.Comparator()
	{
		public int compare(Object a, Object b)
		{
			return ((NodeData) a).getVersion().compareTo(((NodeData) b).getVersion());
		}
	};

	// the final status of the job, one of the *_STATUS message keys
	public final String STOP_SUCCESS_STATUS = stopSuccessKey;
	public final String WARN_STATUS = stopWarningKey;
	public final String ERROR_STATUS = stopErrorKey;
	public final String INTERRUPT_STATUS = stopByUserKey;
	public final String LOAD_STATUS = "RESTORE_STOP_BACKUP_SET_LOCKED";
	public String status = STOP_SUCCESS_STATUS;

	// the session itself answers for the backup set, its folders and the selection
	public final RestoreSession context = this;
	public final RestoreSession fileSystem = this;
	public final RestoreSession options = this;
	public final ObcRes res = resources;
	public BackupSetInfo backupSet;
	public BackupSetInfo profile;
	public final File dataDir;
	public String settings;
	// the restore job (RJOB) and its log are named after the command's name (the wizard gives a
	// time stamp), or after the time the job starts
	public final String jobId;
	public final String sessionId;

	// log and progress of the job
	public final RestoreLog logger;
	public final RestoreLog listener;
	public final RestoreLog statusTracker;
	public final SettingsStore inputDialog;
	public final StatusListener confirmDialog;
	public final EncryptKeyList encryptKeys = new EncryptKeyList();

	// options of the restore
	public String targetPrefix = "";
	public boolean followLink;
	public boolean marshalTargetPath;
	public boolean deleteForSync;
	public boolean serverMode;
	public boolean localOnly = false;
	public int fileLimit = -1;
	public int batchLimit = -1;
	public int threadLimit = -1;
	public boolean relocateLinks = false;
	public boolean skipLinkTargetCheck = false;
	public boolean updateLinkTime = false;
	public int overwriteMode = -1;
	public String skipMessage = resources.getString( "ONLINE_RESTORE_CMD_SKIP_MSG");
	public String restoringKey = "BS_RESTORING";
	public String renameErrorKey = "RESTORE_MGR_RENAME_ERROR";
	public String fileSizeMessageKey = "RESTORE_FILE_SIZE";
	public String statusMessageKey = "BS_RESTORING";
	public String cancelMessage = resources.getString( "USER_INTERRUPTED");
	public ForkWriter forkWriter = null;

	// delete extra files: the last "all" answers (3 = yes to all, 5 = no to all) for paths in the
	// backup set and outside it; an empty sync filter looks paths up in the backup set
	public int deleteDecision = -1;
	public int deleteDecisionAlt = -1;
	public String syncFilter = "";
	public final RestoreSession agent = this;
	public final RestoreSession destination = this;

	// permissions and resources of the local platform: none in the applet
	public WinPermissions winPerms = null;
	public LinuxPermissions linuxPerms = null;
	public MacResources macPerms = null;
	public String basePath = "";

	// Exchange restores run their post-restore tasks after the writers' metadata
	public ArrayList pendingTasks = new ArrayList();
	public ArrayList pendingTaskNames = new ArrayList();

	public RestoreSession( ObcSession obcSession, BackupServer server, String optionName, String restoreRoot, File dataDir,
		SettingsStore settingsStore, StatusListener listener, ItemSource itemSource,
		ValidatableMarker validator, EventBroadcaster broadcaster, boolean showAll)
	{
		super( 500);
		this.obcSession = obcSession;
		this.server = server;
		this.vmInfo = server.getVirtualMachineInfo();
		this.restoreRoot = restoreRoot;
		this.prefix = restoreRoot;
		this.selectedPath = restoreRoot;
		this.dataDir = dataDir;
		this.optionName = optionName;
		this.jobId = optionName == null || "".equals(optionName) ? new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date()) : optionName;
		this.sessionId = jobId;
		this.nativeBridge = obcSession.getFileSystem();
		this.platform = obcSession.getPlatform();
		this.option = obcSession.getFolderIterator();

		// initialize the default task queue depending on number of processors
		String name = "[RestoreOption][" + this.optionName + "]";
		int threadCount = defaultThreads;

		try
		{
			// A missing or non-numeric property throws NumberFormatException and keeps the
			// default. It is the request generator's concurrency property.
			threadCount = Integer.parseInt(System.getProperty("com.ixdaria.obc.core.bset.file.RequestGenerator.maxConcurrentRequest"));
		}
		catch (NumberFormatException nfe)
		{
		}

		taskQueue = new TaskQueue( name, threadCount);
		taskPool = taskRunner = queue = taskQueue;

		// add the progress listener to the list of listeners
		listeners.add( progressListener);

		this.settingsStore = settingsStore;
		this.statusListener = listener;
		this.itemSource = itemSource;
		this.validator = validator;
		this.broadcaster = broadcaster;

		// mark all speed slots as unused
		for (int i = 0; i < slots.length; ++i)
		{
			slots[i] = -1;
		}
		this.showAll = showAll;
		this.inputDialog = settingsStore;
		this.confirmDialog = listener;
		this.logger = new RestoreLog( broadcaster);
		this.listener = this.logger;
		this.statusTracker = this.logger;
		this.backupSet = server.getInfo();
		this.profile = this.backupSet;
		this.settings = jobId;
		this.backupServer = server;
		this.session = obcSession;
		this.monitor = broadcaster;
		this.statusLog = this.logger;
		this.loginDialog = itemSource;
		this.backupSetManager = getBackupSetManager();
	}

	public synchronized int logProgress(int type, String name, String filter, String path, String status)
	{
		if (statusListener == null) return -1;
		statusListener.onEvent( type, name, filter, path, status);
		return statusListener.getCount();
	}



	/**
	 * A true first flag adds the sizes to the done and total bytes, and false subtracts them. A
	 * true second flag moves fileCount by one in the same direction.
	 */
	public synchronized void updateCounters(boolean removeFromDelta, boolean decrement,
		long fileSize, long tempSize)
	{
		if (removeFromDelta)
		{
			if (decrement)
			{
				fileCount++;
			}
			doneBytes += tempSize;
			totalBytes += fileSize;
		}
		else
		{
			if (decrement)
			{
				fileCount--;
			}
			doneBytes -= tempSize;
			totalBytes -= fileSize;
		}
	}

	public synchronized void updateDeltaCounters(boolean removeFromDelta, boolean decrement,
		long fileSize, long tempSize)
	{
		if (removeFromDelta)
		{
			if (decrement)
			{
				deltaCount++;
			}
			// Note the crossing: tempSize goes to deltaTotalBytes and fileSize to deltaDoneBytes.
			deltaTotalBytes += tempSize;
			deltaDoneBytes += fileSize;
		}
		else
		{
			if (decrement)
			{
				deltaCount--;
			}
			deltaTotalBytes -= tempSize;
			deltaDoneBytes -= fileSize;
		}
	}

	public synchronized void addBytes(long bytes, long tempSize)
	{
		slots[slotIndex] += bytes;
		updateDeltaCounters( true, false, bytes, tempSize);
	}

	@Override
	protected synchronized void updateProgress()
	{
		// Advances the ring and clears the new slot only if it held a count, so a slot still at -1
		// stays out of the average.
		++slotIndex;
		if (slotIndex == slots.length) slotIndex = 0;
		if ( slots[slotIndex] > 0){
			slots[slotIndex] = 0;
		}

		// calculate the percentage
		int percent = totalBytes == 0? 0: (int)((deltaDoneBytes * 100)/totalBytes);
		// fire the events
		long bytesLeft = totalBytes-deltaDoneBytes;
		long avgSpeed = computeSpeed();
		// calculate time remaining
		long time = avgSpeed == 0? 0: ((bytesLeft >> 1) / (avgSpeed >> 3));
		// transfer progress information
		TimeWindow tw = new TimeWindow();
		// These fields carry values rather than bounds: start is the time estimate and end is the
		// bytes left. Receivers must read them in this arrangement.
		tw.startTime = time;
		tw.endTime = bytesLeft;
		TimeRange tr = new TimeRange();
		tr.endTime = deltaCount;
		tr.startTime = deltaDoneBytes;
		broadcaster.fireConnect( new Integer(percent));
		broadcaster.fireDisconnect( tw);
		broadcaster.fireCancel( new Long( avgSpeed));
		broadcaster.fireTimeout( tr);
	}

	@Override
	protected void finishProgress()
	{
		TimeWindow tw = new TimeWindow();
		tw.startTime = 0;
		tw.endTime = 0;
		broadcaster.fireDisconnect( tw);
		broadcaster.fireConnect( new Integer(100));
		long avgSpeed = computeElapsedSpeed();
		broadcaster.fireCancel( new Long( avgSpeed));
	}

	private long computeSpeed()
	{
		int count = 0;
		long total = 0;
		// we only average the slots with positive values
		for (int i = 0; i < slots.length; ++i)
		{
			if (slots[i] >= 0)
			{
				count++;
				total += slots[i];
			}
		}
		if (count == 0) return 0; // return zero average speed
		long avg = total/count;
		// Multiplies by 16. Example: an average of 500 per slot gives 8000.
		return (avg << 1) << 3;
	}

	private long computeElapsedSpeed()
	{
		long current = System.currentTimeMillis();
		long elapsed = current-startTime;
		// Bytes per second, then shifted by 3. Example: 2,000,000 bytes in 4000 ms give 500,000,
		// returned as 4,000,000. A zero elapsed time gives 0.
		long avg = elapsed == 0?0:(1000*deltaDoneBytes)/elapsed;
		return avg << 3;
	}

	@Override
	protected void finalize()
	throws Throwable
	{
		super.finalize();
		listeners.remove( progressListener);
	}

	public synchronized void logStatus(String server, String folder, String status)
	{
		// Once statusCode becomes 0 or 3, later calls return without touching the store.
		if (0 == statusCode || 3 == statusCode)
		{
			return; // ignore warning
		}
		// The store is updated only on the first call or when the status repeats lastStatus.
		// status must not be null once lastStatus is set.
		if (lastStatus == null || status.equals(lastStatus))
		{
			settingsStore.setValue( server, folder);
			statusCode = settingsStore.getResult();
			lastStatus = settingsStore.getKey();
		}
	}

	public synchronized String getLastStatus()
	{
		return lastStatus;
	}

	public synchronized int getStatusCode()
	{
		return statusCode;
	}

	public synchronized boolean isShowAll()
	{
		boolean result = showAll;
		// The property can only turn showAll on, never off. It must equal "true" exactly after
		// trimming.
		if (debugLog)
		{
			String property = System.getProperty("RESTORE_SHOWALL");
			if (property != null)
			{
				property = property.trim();
				if (!property.equals(""))
				{
					result |= property.equals("true");
				}
			}
		}
		return result;
	}

	/**
	 * Windows security descriptors and attributes of local files.
	 */
	public interface WinPermissions
	{
		public String getSecurityDescriptor(String path, String basePath);

		public int getAttributes(String path);

		public void setSecurityDescriptor(String path, String descriptor);

		public void setPermission(String path, String descriptor, int attributes);
	}

	/**
	 * Owner, group, mode and security context of local files (Linux).
	 */
	public interface LinuxPermissions
	{
		public String getSecurityContext(String path);

		public int getGid(String path);

		public int getUid(String path);

		public int getMode(String path);

		public void setOwnerAndMode(String path, int uid, int gid, int mode);

		public void setSecurityContext(String path, String context);
	}

	/**
	 * Resource information of local files (Mac).
	 */
	public interface MacResources
	{
		public String getResourceInfo(String path) throws ExchangeException3;

		public void setResource(String path, String info, boolean serverMode) throws ExchangeException3;

		public void replaceResource(String path, String info, boolean serverMode) throws ExchangeException3;
	}

	/**
	 * Writes the length of a file's resource fork (Mac clients only).
	 */
	public interface ForkWriter
	{
		public void setForkLength(String path, long length) throws java.io.IOException;
	}

	/**
	 * The encryption keys known to the job, tried in order on each encrypted file. Each key is a
	 * NamedTimestamp whose name is the key.
	 */
	public static class EncryptKeyList
	{
		private final ArrayList keys = new ArrayList();

		/**
		 * The key after the given one, the first key for null, or null when none is left.
		 */
		public synchronized String nextKey(String key)
		{
			int index = key == null ? 0 : indexOf(key) + 1;
			if (key != null && index == 0) return null;
			return index < keys.size() ? ((NamedTimestamp) keys.get(index)).getName() : null;
		}

		public synchronized boolean containsKey(String key)
		{
			return indexOf(key) >= 0;
		}

		public synchronized void addKey(String key)
		{
			if (key != null && !containsKey(key)) keys.add(new NamedTimestamp(key, System.currentTimeMillis()));
		}

		public synchronized void removeKey(String key)
		{
			int index = indexOf(key);
			if (index >= 0) keys.remove(index);
		}

		public synchronized ArrayList getKeys()
		{
			return new ArrayList(keys);
		}

		private int indexOf(String key)
		{
			for (int i = 0; i < keys.size(); i++)
			{
				if (((NamedTimestamp) keys.get(i)).getName().equals(key)) return i;
			}
			return -1;
		}
	}

	public String getBackupType()
	{
		return backupSet == null ? server.getType() : backupSet.getSourceType();
	}

	public String getVersion()
	{
		return backupSet == null ? "" : backupSet.getVersion();
	}

	public String getBackupSetId()
	{
		return server.getBackupSetId();
	}

	public String getBackupSetType()
	{
		return server.getBackupSetType();
	}

	public ArrayList getItems()
	{
		return server.getSelections();
	}

	public void setItems(ArrayList items)
	{
		server.setSelections(items);
	}

	/**
	 * The paths of the selected entries.
	 */
	public ArrayList getSelectedItems()
	{
		ArrayList paths = new ArrayList();
		for (int i = 0; i < server.getSelections().size(); i++)
		{
			paths.add(((NodeData) server.getSelections().get(i)).getName());
		}
		return paths;
	}

	public File getTempDir()
	{
		return new File(dataDir, "temp");
	}

	public File getDbDir()
	{
		return new File(dataDir, "db");
	}

	/**
	 * The folder the restored files are written under: the chosen folder or, restoring to the
	 * original location, the RestoreDatabase area of the db folder, where RestoreFilesCmd puts an
	 * Exchange set's databases for PostRestoreTask.
	 */
	public File getDir()
	{
		return "".equals(restoreRoot) ? new File(getDbDir(), "RestoreDatabase") : new File(restoreRoot);
	}

	/**
	 * The name of the job's log folder: the backup set id.
	 */
	public String getLogDir()
	{
		return server.getBackupSetId();
	}

	public boolean isDirExists(File dir)
	{
		if (!dir.exists()) dir.mkdirs();
		return dir.isDirectory();
	}

	public boolean isWritable(File dir)
	{
		return dir.canWrite();
	}

	public boolean isServerEnabled(String path)
	{
		return server.canRestore(path);
	}

	public boolean canRestoreItem(NodeData node)
	{
		return server.isSelected(node);
	}

	/**
	 * No status source is attached to a plain file restore.
	 */
	public StatusHandler getStatusHandler()
	{
		return null;
	}

	/**
	 * Folders are listed with the Java iterator in the applet.
	 */
	public boolean getListOptions()
	{
		return isApplet();
	}

	/**
	 * The backup sets of the user's profile, to tell whether a path is in a set.
	 */
	public BackupSetManager getBackupSetManager()
	{
		return obcSession.getProfile() == null ? null : new BackupSetManager(obcSession.getProfile());
	}

	/**
	 * In the applet the session is always initialised (see ObcSession.isInitialized).
	 */
	public boolean isApplet()
	{
		return obcSession.isInitialized();
	}

	/**
	 * Ends the job once the queued tasks are done: the task queue's workers and the progress timer
	 * stop.
	 */
	public void release()
	{
		taskQueue.waitForIdle();
		taskQueue.setStopped(true);
		stopped = true;
		stopTimer();
	}

	// ---- read by the module commands (VMware, Hyper-V) ----
	public final ObcRes messages = resources;
	public final TaskQueue taskPool; // the task queue, as the VMware commands name it
	public final TaskQueue taskRunner;
	public final TaskQueue queue; // and as RestoreVmClusterCmd names it
	public final ObcSession session;
	public final EventBroadcaster monitor; // the job's broadcaster, as RestoreVmClusterCmd names it
	public final RestoreSession currentJob = this;
	public final RestoreSession runtime = this;
	public final BackupServer backupServer; // the set, as the VMware commands name it
	public final RestoreLog statusLog;
	public final ItemSource loginDialog; // the VMware login prompt (PasswordDialog)
	public final BackupSetManager backupSetManager;
	public int stage = 0; // 3 once the VMs themselves are being restored
	public int phase = 0; // the stage as VmwareRestoreTask names it
	public int state = 0; // and as RestoreVmClusterCmd names it
	public int confirmAction = -1; // the replace-VM answer: 3 and 5 hold for the rest of the job, 4 and 5 skip, 0 stops
	public int replaceChoice = -1; // the same answer in RestoreVMwareCmd's restore to a host
	public int vmChoice = -1; // and in VmwareRestoreTask's restore to a vCenter
	// message keys of the VM restores: skipped VM, progress line, failed VM ({0} the VM, {1} why)
	public String skippedKey = skipMsgKey;
	public String restoreKey = skipMsgKey;
	public String restoreStartKey = restoringKey;
	public String progressKey = restoringKey;
	public String restoreFailedKey = "VMWARE_RESTORE_FAILED";
	public String reregisterKey = restoreFailedKey;
	public boolean enabled = true; // false when a Hyper-V set goes to another target than its cluster
	public String destinationPath; // where a VMware set restored to this machine is written
	public String tempPath; // where a vSphere restore downloads the VM files first
	public String serverSessionId = null;

	public void setSessionId(String id)
	{
		serverSessionId = id;
	}

	public ObcSession getEngine()
	{
		return obcSession;
	}

	/**
	 * The status text of the job, or null while there is none.
	 */
	public StatusNote getStatusNote()
	{
		return statusMessage == null || "".equals(statusMessage) ? null : new StatusNote(statusMessage);
	}

	/**
	 * Asks through the job's confirm dialog; -1 without one.
	 */
	public int showConfirmDialog(int dialogId, String title, String text1, String field, String text2)
	{
		if (confirmDialog == null)
			return -1;
		confirmDialog.onEvent(dialogId, title, text1, field, text2);
		return confirmDialog.getCount();
	}

	public int confirm(int dialogId, String title, String text1, String field, String text2)
	{
		return showConfirmDialog(dialogId, title, text1, field, text2);
	}
}
