package com.ixdaria.exchange;

import com.ixdaria.obc.core.DebugLog;
import com.ixdaria.obc.core.ObcRes;
import com.ixdaria.obc.core.ObcSession;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * The ShadowCopyManager class encapsulates the Windows VSS service to create
 * shadow copies.
 *
 *
 */
public class ShadowCopyManager {

    /**
     * Read once at class load; only "true", in any case, turns on debug output.
     */
    public static final boolean DEBUG_ENABLED = "true".equalsIgnoreCase(
            System.getProperty("com.ixdaria.obc.core.bset.file.ShadowCopy.debug"));

    /**
     * Static, so snapshot creation is serialized across all manager instances.
     */
    private static final Object lock = new Object();

    private ObcRes resources = ObcSession.getObcResources();

    /**
     * Volume map used to translate volume names to shadow paths. See ShadowCopyManager.volumeToShadowPath().
     */
    public HashMap volumeMap = new HashMap();

    /**
     * This boolean is set when the native Microsoft Volume
     * Shadow Copy interface DLL has been loaded.
     */
    public static boolean dllLoaded = false;

    private ProgressListener listener;

    /**
     * Native pointer returned by a(...) in startSnapshot and passed back to the other native
     * calls; 0 until a snapshot starts.
     */
    private long handle;
    /*
     * Boolean flag to denote the state of the ShadowCopy
     */
    public boolean snapshotCreated = false;

    private Thread monitorThread = null;

    /**
     * Cleared by setBackupFinished to stop the monitor loop.
     */
    public boolean monitoring = false;

    /**
     * Woken to cut the monitor's 60 s wait short.
     */
    Sleeper sleeper = new Sleeper();

    /**
     * Creates a ShadowCopyManager instance.
     *
     * @param listener ProgressListener object used to report progress
     */
    public ShadowCopyManager(ProgressListener listener) {
        this.listener = listener;

        // The DLL loads only when shadow copy is enabled. A load failure is reported as warnings
        // and not thrown, so the backup goes on without snapshots.
        if (AppConfig.shadowCopyEnabled) {
            try {
                // Load the appropriate Microsoft VSS DLL.
                loadDll();
            } catch (DllLoadException e) {
                listener.reportWarning(resources.format("COMMON_ERROR", e.getMessage()));
                listener.reportWarning(resources.getString("SC_NOT_RUN"));
                listener.reportMessage(resources.getString("SC_NORMAL_RUN"));
                listener.showMessage(resources.getString("SC_NORMAL_RUN"));
            }
        }
    }

    /**
     * Implemetation of Snapshot creaton using native JNI method
     *
     * @param files the selected files
     * @param fileCount number of selected files
     * @param listener ProgressListener object used to report progress
     * @param sBackupFlag Debug/no-debug mode
     * @param fullSnapshot full snapshot flag
     * @return Shadow Copy VSS class pointer
     */
    public native long a(ArrayList files, int fileCount, ProgressListener listener, String sBackupFlag, boolean fullSnapshot);

    /**
     * Implemetation of set backupfinish flag using native JNI method
     *
     * @param natpointer
     * @param bBackupfinished
     * @param listener ProgressListener object used to report progress
     */
    public native void a(long natpointer, boolean bBackupfinished, ProgressListener listener);

    /**
     * Implemetation of checkvolume using native JNI method
     *
     * @param natpointer Shadow Volume Pointer
     * @param volumeStr Volume
     * @param listener ProgressListener object used to report progress
     * @return true if the volume's snapshot is available
     */
    public native boolean a(long natpointer, String volumeStr, ProgressListener listener);

    /**
     * Signals the native code that the backup of the selected items
     * is complete/finished
     */

    public void setBackupFinished(boolean bBackupfinished) {
        if (DEBUG_ENABLED) {
            System.out.println(" [ShadowCopy.SetBackupfinish] Class pointer" + Long.toString(handle));
        }

        // Stops the monitor before the native call and wakes it, so the loop sees the cleared flag
        // without waiting out its full minute. The native call is made even when no monitor runs.
        if (monitorThread != null && monitorThread.isAlive()) {
            monitoring = false;
            sleeper.wake();
        }

        a(handle, bBackupfinished, listener);
    }

    /**
     * Creates shadow copies for the selected files.
     *
     * @param files the selected files
     * @param backupFlag debug mode flag
     */
    public void createSnapshots(ArrayList files, boolean backupFlag) {
        // Always requests a full snapshot.
        startSnapshot(files, backupFlag, true);
    }
    /**
     * Initiates the creation of shadow copies for the selected files and
     * starts a thread that monitors the snapshot volumes.
     *
     * @param files the selected files
     * @param backupFlag debug mode flag
     * @param fullSnapshot full snapshot flag
     */
    public void startSnapshot(ArrayList files, boolean backupFlag, boolean fullSnapshot) {
        // flush the volume map so that only new snapshot paths will be added to the volume map
        volumeMap.clear();

        // A failing native call is reported here. No monitor starts, and handle keeps its previous
        // value.
        synchronized (lock) {
            try {
                String sBackupFlag = "NODEBUG";

                if (backupFlag) {
                    sBackupFlag = "DEBUG";
                }

                handle = a(files, files.size(), listener, sBackupFlag, fullSnapshot);

                // Set before the thread starts so the loop's first check passes.
                this.monitoring = true;
                Runnable checkVolumes = new ShadowCopyMonitor(this, files);

                monitorThread = new Thread(checkVolumes, "ShadowCopy Monitor");
                monitorThread.start();

            } catch (Exception e) {
                String sRC = e.getMessage();
                String sMessage = "";

                // A null message or the native placeholder text maps to the generic VSS message;
                // anything else goes through translateVssError.
                if (sRC == null || "<Unknown error code>".equals(sRC)) {
                    sMessage = resources.getString("VSS_UNKNOWN_ERROR");
                } else {
                    sMessage = translateVssError(sRC);
                }

                sMessage = resources.format("COMMON_ERROR", sMessage);

                listener.reportMessage(sMessage);
                listener.showMessage(sMessage);
                listener.reportMessage(resources.getString("SC_NORMAL_RUN"));
                listener.showMessage(resources.getString("SC_NORMAL_RUN"));
            }
        }
    }

    /**
     * Load the right VSS DLL.
     */
    private static synchronized void loadDll()
        throws DllLoadException {
        // Static and synchronized, so it loads at most once per JVM. dllLoaded is set only after
        // success, so a failed load is retried by the next manager.
        if (dllLoaded) {
            return;
        }

        // Decide what DLL to load, based on OS and platform.
        String dllName;

        // The library is chosen by XP versus later systems, then by 64 versus 32 bit. loadLibrary
        // takes the name without ".dll".
        if (AppConfig.isXp && AppConfig.is64Bit) {
            dllName = "shwcpyxp64";
        } else if (AppConfig.isXp && !AppConfig.is64Bit) {
            dllName = "shwcpyxp32";
        } else if (AppConfig.is64Bit) {
            dllName = "shwcpy2k364";
        } else {
            if (AppConfig.is64Bit) {
                throw new DllLoadException("[ShadowCopy.loadDLL] Unsupported operating system");
            }
            dllName = "shwcpy2k332";
        }

        // Attempt to load the DLL.
        try {
            if (DEBUG_ENABLED) {
                System.out.println(DateUtil.now() + " [ShadowCopy.loadDLL] Loading " + dllName + ".dll");
            }
            System.loadLibrary(dllName);
        } catch (SecurityException e) {

            String msg = e.getMessage();

            if (DEBUG_ENABLED) {
                System.out.println(DateUtil.now() + " [ShadowCopy.loadDLL][SecurityException] " + msg);
                e.printStackTrace();
            }

            // Both load failures become a DllLoadException carrying only the library name; the
            // detail appears only in debug output.
            throw new DllLoadException(dllName);
        } catch (UnsatisfiedLinkError e) {

            String msg = e.getMessage();

            if (DEBUG_ENABLED) {
                System.out.println(DateUtil.now() + " [ShadowCopy.loadDLL][UnsatisfiedLinkError] " + msg);
                e.printStackTrace();
            }

            throw new DllLoadException(dllName);
        }

        dllLoaded = true;

        if (DEBUG_ENABLED) {
            System.out.println(DateUtil.now() + " [ShadowCopy.loadDLL] Loaded " + dllName + ".dll successfully");
        }
    }

    /**
     * Converts a regular, user-specified file path to a shadow copy path,
     * using the volume map.
     *
     * @param sInputPath the input path or filename as selected by the user
     * @return the path on the shadow volume, or the input path if no
     * volume in the map matches
     */
    public String volumeToShadowPath(String sInputPath) {
        if (DEBUG_ENABLED) {
            System.out.println(new StringBuilder().append(DateUtil.now()).append(" [ShadowCopy.VolumeToShadowPath]").append(" sInputPath=\'").append(sInputPath).append("\'").toString());
        }

        // The first matching key in HashMap iteration order wins, and that order is undefined.
        // sInputPath must be non-null once the map holds a non-null key.
        Set set = volumeMap.entrySet();
        Iterator i = set.iterator();

        // Go through each entry in the volume map
        while (i.hasNext()) {
            Map.Entry me = (Map.Entry) i.next();
            String sKey = (String) me.getKey();

            // The prefix match is case-sensitive. Empty keys and null entries are skipped.
            if (   sKey != null
                && sInputPath.startsWith(sKey)) {
                // If this input file or path is found on the volume,
                if (! "".equals(sKey)) {
                    ShadowVolumeEntry ve = (ShadowVolumeEntry) me.getValue();

                    if (ve != null) {
                        String sPath = ve.getPath();

                        if (   sPath != null
                            && ! "".equals(sPath)) {
                            // Translate it to the corresponding shadow path and return it.
                            DebugLog.debug("sInputPath", sInputPath);
                            DebugLog.debug("sKey", sKey);

                            String sRemainder = sInputPath.substring(sKey.length());
                            if (DEBUG_ENABLED) {
                                System.out.println(new StringBuilder().append(DateUtil.now()).append(" [ShadowCopy.VolumeToShadowPath]").append(" return =\'").append(sPath).append(File.separator).append(sRemainder).append("\'").toString());
                            }

                            // With a backslash separator, key "D:\", path "S" and input
                            // "D:\data\f.txt" give "S\" + "data\f.txt".
                            return sPath + File.separator + sRemainder;
                        } else {
                            if (DEBUG_ENABLED) {
                                System.out.println(new StringBuilder().append(DateUtil.now()).append(" [ShadowCopy.VolumeToShadowPath]").append(" return =\'").append(sInputPath).append("\'").toString());
                            }

                            // A matching volume with no shadow path returns the input at once,
                            // without trying other keys.
                            return sInputPath;
                        }
                    }
                }
            }
        }

        if (DEBUG_ENABLED) {
            System.out.println(new StringBuilder().append(DateUtil.now()).append(" [ShadowCopy.VolumeToShadowPath]").append(" return =\'").append(sInputPath).append("\'").toString());
        }

        return sInputPath; // If not found in VolumeMap simply return the input path as it is.
    }

    /*
     * Check whether snapshots have been created
     */
    public boolean isSnapShotCreated() {
        if (DEBUG_ENABLED) {
            System.out.println(" [ShadowCopy.IsSnapShotCreated]" + new Boolean(snapshotCreated).toString());
        }

        return snapshotCreated;
    } // end isSnapShotCreated

    /*
     * Convert a VSS Error into a resource string
     */
    private String translateVssError(String sMessage) {
        // translate the error message to the proper resource string
        if (sMessage.equals("VSS_E_BAD_STATE")) {
            sMessage = resources.getString("VSS_E_BAD_STATE");
        } else if (sMessage.equals("VSS_E_PROVIDER_ALREADY_REGISTERED")) {
            sMessage = resources.getString("VSS_E_PROVIDER_ALREADY_REGISTERED");
        } else if (sMessage.equals("VSS_E_PROVIDER_NOT_REGISTERED")) {
            sMessage = resources.getString("VSS_E_PROVIDER_NOT_REGISTERED");
        } else if (sMessage.equals("VSS_E_PROVIDER_VETO")) {
            sMessage = resources.getString("VSS_E_PROVIDER_VETO");
        } else if (sMessage.equals("VSS_E_PROVIDER_IN_USE")) {
            sMessage = resources.getString("VSS_E_PROVIDER_IN_USE");
        } else if (sMessage.equals("VSS_E_OBJECT_NOT_FOUND")) {
            sMessage = resources.getString("VSS_E_OBJECT_NOT_FOUND");
        } else if (sMessage.equals("VSS_S_ASYNC_PENDING")) {
            sMessage = resources.getString("VSS_S_ASYNC_PENDING");
        } else if (sMessage.equals("VSS_S_ASYNC_FINISHED")) {
            sMessage = resources.getString("VSS_S_ASYNC_FINISHED");
        } else if (sMessage.equals("VSS_S_ASYNC_CANCELLED")) {
            sMessage = resources.getString("VSS_S_ASYNC_CANCELLED");
        } else if (sMessage.equals("VSS_S_ASYNC_CANCELLED")) {
            sMessage = resources.getString("VSS_S_ASYNC_CANCELLED");
        } else if (sMessage.equals("VSS_E_VOLUME_NOT_SUPPORTED")) {
            sMessage = resources.getString("VSS_E_VOLUME_NOT_SUPPORTED");
        } else if (sMessage.equals("VSS_E_VOLUME_NOT_SUPPORTED_BY_PROVIDER")) {
            sMessage = resources.getString("VSS_E_VOLUME_NOT_SUPPORTED_BY_PROVIDER");
        } else if (sMessage.equals("VSS_E_UNEXPECTED_PROVIDER_ERROR")) {
            sMessage = resources.getString("VSS_E_UNEXPECTED_PROVIDER_ERROR");
        } else if (sMessage.equals("VSS_E_CORRUPT_XML_DOCUMENT")) {
            sMessage = resources.getString("VSS_E_CORRUPT_XML_DOCUMENT");
        } else if (sMessage.equals("VSS_E_INVALID_XML_DOCUMENT")) {
            sMessage = resources.getString("VSS_E_INVALID_XML_DOCUMENT");
        } else if (sMessage.equals("VSS_E_MAXIMUM_NUMBER_OF_VOLUMES_REACHED")) {
            sMessage = resources.getString("VSS_E_MAXIMUM_NUMBER_OF_VOLUMES_REACHED");
        } else if (sMessage.equals("VSS_E_FLUSH_WRITES_TIMEOUT")) {
            sMessage = resources.getString("VSS_E_FLUSH_WRITES_TIMEOUT");
        } else if (sMessage.equals("VSS_E_HOLD_WRITES_TIMEOUT")) {
            sMessage = resources.getString("VSS_E_HOLD_WRITES_TIMEOUT");
        } else if (sMessage.equals("VSS_E_UNEXPECTED_WRITER_ERROR")) {
            sMessage = resources.getString("VSS_E_UNEXPECTED_WRITER_ERROR");
        } else if (sMessage.equals("VSS_E_SNAPSHOT_SET_IN_PROGRESS")) {
            sMessage = resources.getString("VSS_E_SNAPSHOT_SET_IN_PROGRESS");
        } else if (sMessage.equals("VSS_E_MAXIMUM_NUMBER_OF_SNAPSHOTS_REACHED")) {
            sMessage = resources.getString("VSS_E_MAXIMUM_NUMBER_OF_SNAPSHOTS_REACHED");
        } else if (sMessage.equals("VSS_E_WRITER_INFRASTRUCTURE")) {
            sMessage = resources.getString("VSS_E_WRITER_INFRASTRUCTURE");
        } else if (sMessage.equals("VSS_E_WRITER_NOT_RESPONDING")) {
            sMessage = resources.getString("VSS_E_WRITER_NOT_RESPONDING");
        } else if (sMessage.equals("VSS_E_WRITER_ALREADY_SUBSCRIBED")) {
            sMessage = resources.getString("VSS_E_WRITER_ALREADY_SUBSCRIBED");
        } else if (sMessage.equals("VSS_E_UNSUPPORTED_CONTEXT")) {
            sMessage = resources.getString("VSS_E_UNSUPPORTED_CONTEXT");
        } else if (sMessage.equals("VSS_E_VOLUME_IN_USE")) {
            sMessage = resources.getString("VSS_E_VOLUME_IN_USE");
        } else if (sMessage.equals("VSS_E_MAXIMUM_DIFFAREA_ASSOCIATIONS_REACHED")) {
            sMessage = resources.getString("VSS_E_MAXIMUM_DIFFAREA_ASSOCIATIONS_REACHED");
        } else if (sMessage.equals("VSS_E_INSUFFICIENT_STORAGE")) {
            sMessage = resources.getString("VSS_E_INSUFFICIENT_STORAGE");
        } else if (sMessage.equals("VSS_E_NO_SNAPSHOTS_IMPORTED")) {
            sMessage = resources.getString("VSS_E_NO_SNAPSHOTS_IMPORTED");
        } else if (sMessage.equals("VSS_S_SOME_SNAPSHOTS_NOT_IMPORTED")) {
            sMessage = resources.getString("VSS_S_SOME_SNAPSHOTS_NOT_IMPORTED");
        } else if (sMessage.equals("VSS_E_SOME_SNAPSHOTS_NOT_IMPORTED")) {
            sMessage = resources.getString("VSS_E_SOME_SNAPSHOTS_NOT_IMPORTED");
        } else if (sMessage.equals("VSS_E_MAXIMUM_NUMBER_OF_REMOTE_MACHINES_REACHED")) {
            sMessage = resources.getString("VSS_E_MAXIMUM_NUMBER_OF_REMOTE_MACHINES_REACHED");
        } else if (sMessage.equals("VSS_E_REMOTE_SERVER_UNAVAILABLE")) {
            sMessage = resources.getString("VSS_E_REMOTE_SERVER_UNAVAILABLE");
        } else if (sMessage.equals("VSS_E_REMOTE_SERVER_UNSUPPORTED")) {
            sMessage = resources.getString("VSS_E_REMOTE_SERVER_UNSUPPORTED");
        } else if (sMessage.equals("VSS_E_REVERT_IN_PROGRESS")) {
            sMessage = resources.getString("VSS_E_REVERT_IN_PROGRESS");
        } else if (sMessage.equals("VSS_E_REVERT_VOLUME_LOST")) {
            sMessage = resources.getString("VSS_E_REVERT_VOLUME_LOST");
        } else if (sMessage.equals("VSS_E_REBOOT_REQUIRED")) {
            sMessage = resources.getString("VSS_E_REBOOT_REQUIRED");
        }

        // Codes not listed are returned unchanged as the message text.
        return sMessage;
    }

    /**
     * Monitors snapshot volumes.
     *
     * @return boolean, if all snapshots are available
     */
    public synchronized boolean checkSnapshots() {
        try {
            Set set = volumeMap.entrySet();
            Iterator itHash = set.iterator();

            // Go through each entry in the volume map
            while (itHash.hasNext()) {
                // Gets volume key
                Map.Entry vol = (Map.Entry) itHash.next();
                String sKey = (String) vol.getKey();

                // Append ending backslash if not present
                if (! sKey.endsWith("\\")) {
                    // Keys are normalized to a trailing backslash before the native check.
                    sKey = sKey + "\\";
                }

                if (! a(handle, sKey, listener)) {
                    // Stops at the first unavailable volume, which also ends the monitor loop.
                    return false; // If any volume is not found return 'false' immediately
                }
            }
        } catch (java.lang.UnsatisfiedLinkError e) {
            // A missing native method counts as all available, so the monitor keeps polling.
            return true;
        }

        return true;
    }

}
