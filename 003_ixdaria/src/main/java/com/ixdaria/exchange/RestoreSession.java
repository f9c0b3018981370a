package com.ixdaria.exchange;

import com.ixdaria.obc.core.ObcRes;
import com.ixdaria.obc.core.ObcSession;

import java.util.ArrayList;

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
	public final ListenerRegistry listeners = new ListenerRegistry();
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

	public RestoreSession( ObcSession obcSession, BackupServer server, String optionName, String restoreRoot, boolean verify,
		SettingsStore settingsStore, StatusListener listener, ItemSource itemSource,
		ValidatableMarker validator, EventBroadcaster broadcaster, boolean showAll)
	{
		super( 500);
		this.obcSession = obcSession;
		this.server = server;
		this.vmInfo = server.getVirtualMachineInfo();
		this.restoreRoot = restoreRoot;
		this.verify = verify;
		this.optionName = optionName;
		this.nativeBridge = obcSession.getFileSystem();
		this.platform = obcSession.getPlatform();
		this.option = obcSession.getFolderIterator();

		// initialize the default task queue depending on number of processors
		String name = "[RestoreOption][" + this.optionName + "]";
		int threadCount = defaultThreads;

		try
		{
			// A missing or non-numeric property throws NumberFormatException and keeps the
			// default.
			threadCount = Integer.parseInt(ShadowCopyBackupSet.threadCountProperty);
		}
		catch (NumberFormatException nfe)
		{
		}

		taskQueue = new TaskQueue( name, threadCount);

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
		tw.start = time;
		tw.end = bytesLeft;
		TimeRange tr = new TimeRange();
		tr.end = deltaCount;
		tr.start = deltaDoneBytes;
		broadcaster.fireConnect( new Integer(percent));
		broadcaster.fireDisconnect( tw);
		broadcaster.fireCancel( new Long( avgSpeed));
		broadcaster.fireTimeout( tr);
	}

	@Override
	protected void finishProgress()
	{
		TimeWindow tw = new TimeWindow();
		tw.start = 0;
		tw.end = 0;
		broadcaster.fireDisconnect( tw);
		broadcaster.fireConnect( new Integer(100));
		long avgSpeed = computeElapsedSpeed();
		broadcaster.fireCancel( new Long( avgSpeed));
	}

	private long computeSpeed()
	{
		int count = 0;
		int total = 0;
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
		int avg = total/count;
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
		return (long) (avg << 3);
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
			statusCode = settingsStore.getType();
			lastStatus = settingsStore.getName();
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
		boolean deploy = showAll;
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
					deploy |= property.equals("true");
				}
			}
		}
		return deploy;
	}
}
