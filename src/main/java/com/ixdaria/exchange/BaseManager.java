package com.ixdaria.exchange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Base of the Hyper-V manager: the state it keeps between listings and the calls into the
 * MSHyperV64 library (the native methods below), which the subclass loads.
 */
public abstract class BaseManager
{
    protected static final boolean debugEnabled = "true".equalsIgnoreCase(System.getProperty("com.ixdaria.afc.msvm.debug"));

    /**
     * Set once the library has been loaded, for the whole process.
     */
    protected static boolean dllLoaded = false;

    protected static String basePath = "";

    protected AbstractEventSource eventSource;

    protected HyperVBaseItem currentNode = null;

    /**
     * Item lists by selection path, filled by loadNodes.
     */
    protected HashMap collectionCache = new HashMap();
    protected HashMap nodeCache = new HashMap();
    protected HashMap listCache = new HashMap();

    // Native methods of MSHyperV64

    protected native boolean checkSupport(boolean debug);

    /**
     * Lists the items below the server into collectionCache.
     */
    protected native void loadNodes(String serverName, AbstractEventSource eventSource, boolean debug);

    public native void scan(String componentsFile, String writersFile, String storeKind, HyperVItemFilter filter) throws HyperVException;

    public native long getItemSize(String nativePath, AbstractEventSource eventSource);

    public native void setLimit(long limit);

    public native long openVirtualMachine(long service, String serviceFile, String snapshotItem, AbstractEventSource eventSource);

    public native void closeVirtualMachine(long snapshotBuffer, AbstractEventSource eventSource);

    public native void getErrorMessage(long serviceBuffer, long errorBuffer, String[] unicodeErrorMessage, int errorLength);

    public native void readGroup(long serviceBuffer, ClusterGroup entry);

    public native void readResource(long serviceBuffer, long keyBuffer, ClusterResource entry);

    public native void writeGroup(long serviceBuffer, ClusterGroup entry);

    public native long openFile(long service, long repair, String entryBuffer, String fileBuffer, AbstractEventSource eventSource);

    public native void closeFile(long context, AbstractEventSource eventSource);

    public native void readBlock(long serviceBuffer, byte[] dataBuffer, byte[] unicodeErrorMessage);

    public native void writeBlock(long serviceBuffer, byte[] dataBuffer, byte[] unicodeErrorMessage);

    public native void addDisk(long serviceBuffer, long keyBuffer, String buffer);

    public native void addFile(long serviceBuffer, long keyBuffer, String buffer);

    public native void addSavedState(long serviceBuffer, long keyBuffer, String buffer);

    public native void setDestination(long serviceBuffer, String destPath);

    public native void releaseHandle(long serviceBuffer);

    public native void abortHandle(long serviceBuffer);

    public native long copyBlock(long serviceFile, long serviceBuffer, String srcNativePath, byte[] dataBuffer, byte[] unicodeDestPath);

    public abstract ArrayList list(String selectionPath);

    /**
     * The backup-set side has no event source of its own, so the library reports to none.
     */
    public static HyperVManager create(ProgressListener reporter, String version)
        throws HyperVConfigException, HyperVLoadException, HyperVVersionException
    {
        return HyperVManager.getInstance(null, version);
    }

    public static HyperVManager createForServer(EventBroadcaster broadcaster, String version)
        throws HyperVConfigException, HyperVLoadException, HyperVVersionException
    {
        return HyperVManager.getInstance(broadcaster, version);
    }

    /**
     * True when the library was loaded for real, so that its calls can be made.
     */
    public boolean isAvailable()
    {
        return dllLoaded && AppConfig.loadNative;
    }

    /**
     * True when the installed Hyper-V matches the version; false when none is installed.
     */
    public static boolean isAvailable(String version)
    {
        try
        {
            return HyperVManager2.isVersionMatch(version);
        }
        catch (HyperVNotFoundException e)
        {
            return false;
        }
    }

    /**
     * True unless the type already names a store kind.
     */
    public static boolean requiresStoreKind(String deviceType)
    {
        return !"Host Component".equals(deviceType) && !"Initial Store".equals(deviceType);
    }

    /**
     * True when the path names the Hyper-V initial store (its last part is "Initial Store").
     */
    public static boolean isInitialStore(String path)
    {
        return path != null && "Initial Store".equals(FileUtil.getFileName(path));
    }

    public HyperVBaseItem getCurrentNode()
    {
        if (currentNode == null)
            currentNode = new HyperVServerItem(OsFlags.getComputerName());
        return currentNode;
    }

    public ArrayList listItems(String selectionPath) throws HyperVException
    {
        return list(selectionPath);
    }

    public HyperVBaseItem getStore()
    {
        return getCurrentNode();
    }

    /**
     * Exact match on the item name among the items listed so far. Returns null if none match.
     */
    public HyperVBaseItem getStoreByName(String name)
    {
        for (Iterator lists = collectionCache.values().iterator(); lists.hasNext(); )
        {
            for (Iterator items = ((ArrayList) lists.next()).iterator(); items.hasNext(); )
            {
                HyperVBaseItem item = (HyperVBaseItem) items.next();
                if (item.getName().equals(name))
                    return item;
            }
        }
        return null;
    }

    public void close()
    {
        collectionCache.clear();
        nodeCache.clear();
        listCache.clear();
    }
}
