/*
 * Gives callers one entry point to a Hyper-V backend. Each constructor sets only one of source or
 * server and builds the backend from that object's application version, with a progress listener
 * for a backup set or an event broadcaster for a server. Backend HyperVExceptions pass through
 * handleError, which swaps 32-bit and not-found failures for localized messages and then rethrows.
 * restoreItems resets dirty and rescans into a shared result list, while HyperVEventListener sets
 * dirty and wakes sleeper on any session start, stop or failure. The static create and
 * isVersionMatch check the AppConfig Hyper-V flags before construction, and the remaining methods
 * forward handles and buffers to the backend as given.
 */
package com.ixdaria.exchange;

import com.ixdaria.obc.core.ObcRes;
import com.ixdaria.obc.core.ObcSession;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * Wraps a HyperVManager backend created either for a backup set or for a server. Most methods
 * delegate to the backend unchanged.
 */
public class HyperVManager2
{
    private TransferListener listener = new HyperVEventListener(this);

	/**
	 * Left package-visible so HyperVEventListener can set it. restoreItems clears it before each
	 * scan, so true afterwards means a session event arrived after that scan began.
	 */
	boolean dirty = false;
    
    /**
     * The constructors fill only one of these two; handleError and isHyperVAvailable read the
     * version from whichever is non-null.
     */
    private BackupSetInfo source = null;
    private BackupServer server = null;
    
    private ProgressListener reporter;
    
    /**
     * Every delegating method dereferences this without a check. A constructor that cannot create
     * it throws instead of returning.
     */
    private HyperVManager backend = null;
    
    private EventBroadcaster broadcaster;
    
    // Get global resources
    private static final ObcRes resources = ObcSession.getObcResources();
    
    private ArrayList itemsList = new ArrayList();
    private ArrayList resultList = new ArrayList();
    
    /**
     * Kept between restoreItems calls and replaced only when a different path name is requested.
     */
    private HyperVBaseItem currentStore = null;
    
    private int count = 0;
    
	private HashMap cache = new HashMap();
	
	/**
	 * HyperVEventListener wakes this on every session event it receives.
	 */
	Sleeper sleeper = new Sleeper();

	
	private ArrayList pendingA = new ArrayList();
	private ArrayList pendingB = new ArrayList();

	private int pendingTotal = 0;


	/**
	 * Built with this manager and handed to each backend.scan call in restoreItems.
	 */
	private HyperVItemFilter filter = new HyperVFileFilter(this);

	
    /**
     * handleError always throws, so a failed backend creation also fails the constructor.
     */
    public HyperVManager2(BackupSetInfo source, ProgressListener reporter) throws HyperVException
    {
        this.source = source;
        this.reporter = reporter;
    	
    	try
    	{
    		// The backup set's version selects which backend HyperVManager.create builds.
    		String version = source.getApplicationVersion();

			backend = HyperVManager.create(reporter, version);
        }
        catch (HyperVException exception)
        {
        	// handleError never returns normally, so backend is always set once this constructor
        	// completes.
        	handleError(exception);
        }
    }
    
    public HyperVManager2(BackupServer source, EventBroadcaster broadcaster) throws HyperVException
    {
        this.server = source;
        this.broadcaster = broadcaster;
        
    	try
    	{
    		String version = source.getApplicationVersion();

			// The server variant passes the broadcaster where the backup-set variant passes the
			// progress listener.
			backend = HyperVManager.createForServer(broadcaster, version);
        }
        catch (HyperVException exception)
        {
        	handleError(exception);
        }
    }
    
    /**
     * Clears and returns the same list instance on every call, so an earlier result a caller still
     * holds is emptied too. currentStore is replaced only when the path name changes, and dirty is
     * reset before the scan.
     */
    public synchronized Collection restoreItems(String path, String tabDelimitedList, String deviceCategory, String deviceType) throws HyperVException
    {
    	// Clearing first means the returned list holds only what this call's scan produced.
    	resultList.clear();
    	
		// check if store has change
		if ((currentStore == null) || !currentStore.getName().equals(path))
		{
			// Calling twice with the same path keeps the same item object; switching paths starts
			// a new one.
			currentStore = new HyperVServerItem(path);
		}
		
		// Reset before the scan, so a session event that fires during the scan leaves it true for
		// the caller to see.
		dirty = false;
        
		try
		{
			// Any type containing "Host Component" maps to that kind; everything else maps to
			// "Initial Store".
			if (HyperVManager.requiresStoreKind(deviceType))
			{
				// The device type is passed as getStoreKind's version argument, so a type such as
				// "Server Host Component" becomes "Host Component".
				deviceType = getStoreKind(deviceType);
			}
			
			backend.scan(tabDelimitedList, deviceCategory, deviceType, filter);
        }
        catch (HyperVException exception)
        {
        	// Because handleError always throws, a failed scan never reaches the return below.
        	handleError(exception);
        }
        
        return resultList;
    }
    

    public String buildPath(String root, String localName)
    {
		// The decoded name is joined to root with the platform separator.
		String decoded = FileUtil.decodeName(localName);
		// For example, a root of "base" and a decoded name of "vm1" give "base/vm1" where the
		// separator is '/'.
		root = root + File.separator + decoded;
			
		return root;
    }
    
    public ArrayList listItems(String tabDelimitedList) throws HyperVException
	{
   		try
		{
			return backend.listItems(tabDelimitedList);
		}
		catch (HyperVException exception)
		{
			handleError(exception);
		}

		// Java still requires a return here. On a backend failure the exception propagates and
		// this line is not reached.
		return null;
	}
    
    public void close() throws IOException
    {
    	backend.close();
    }

    /**
     * Checks the version against the installed Hyper-V before constructing. It throws a localized
     * mismatch error when they differ.
     */
    public static HyperVManager2 create(BackupSetInfo info, ProgressListener reporter) throws HyperVException
    {
    	// When no Hyper-V flag is set, isVersionMatch throws HyperVNotFoundException, which
    	// propagates before the mismatch message is built.
    	if (!isVersionMatch(info.getApplicationVersion()))
    	{
    		throw new HyperVException(ObcSession.getObcResources().getMessage("BS_HYPER_V_VERSION_MISMATCH"));
    	}
    	return new HyperVManager2(info, reporter);
    }
    
    public static String getHyperVVersion() throws HyperVNotFoundException
    {
    	// The first set flag wins. With none set, a not-found exception is thrown.
    	if (AppConfig.hyperV)
    	{
    		return "Microsoft Hyper-V Server";
    	}
    	else if (AppConfig.hyperVR2)
    	{
    		return "Microsoft Hyper-V Server R2";
    	}
    	else if (AppConfig.hyperV2012)
    	{
    		return "Microsoft Hyper-V Server 2012";
    	}
    	else
    	{
    		throw new HyperVNotFoundException(ObcSession.getObcResources().getMessage("BS_HYPER_V_NOT_FOUND"));
    	}
    }

    
	/**
	 * Always throws. 32-bit and not-found errors are replaced by localized messages, and any other
	 * exception is rethrown unchanged.
	 */
	private void handleError(HyperVException exception) throws HyperVException
	{
		if (exception instanceof HyperV32BitException)
		{
			// The message carries the backup set's version when one was given, otherwise the
			// server's.
			throw (new HyperV32BitException(ObcSession.getObcResources().formatMessage("BS_FAIL_RUN_32_BIT", (source != null) ? source.getApplicationVersion() : server.getApplicationVersion())));
		}
		else if (exception instanceof HyperVNotFoundException)
		{
			throw (new HyperVNotFoundException(ObcSession.getObcResources().getMessage("BS_HYPER_V_NOT_FOUND")));
		}
		
		throw (exception);
	}

	// the cluster calls of RestoreVmClusterCmd

	public boolean isClusterNode()
	{
		return backend.isClusterNode();
	}

	public long openDatabase(String clusterName, AbstractEventSource eventSource)
	{
		// The backend's handle comes straight back to the caller; this class keeps no copy of it.
		return backend.openDatabase(clusterName, eventSource);
	}

	public void closeDatabase(long cluster)
	{
		backend.closeDatabase(cluster);
	}

	public void destroyGroup(long cluster, ClusterGroup entry)
	{
		backend.destroyGroup(cluster, entry);
	}

	public HyperVBaseItem findItem(String name)
	{
		return backend.findItem(name);
	}

	public long addVm(long cluster, String vmName, String groupName, AbstractEventSource eventSource)
	{
		return backend.addVm(cluster, vmName, groupName, eventSource);
	}

	public void setGroup(long group, ClusterGroup entry)
	{
		backend.setGroup(group, entry);
	}

	public void setGroupProperties(long group, byte[] commonProperties, byte[] privateProperties)
	{
		backend.setGroupProperties(group, commonProperties, privateProperties);
	}

	public void addResourceNames(long cluster, long group, String[] names, int count)
	{
		backend.addResourceNames(cluster, group, names, count);
	}

	public void finishGroup(long group, AbstractEventSource eventSource)
	{
		backend.finishGroup(group, eventSource);
	}

	public long addResource(long cluster, long group, String name, String type, AbstractEventSource eventSource)
	{
		return backend.addResource(cluster, group, name, type, eventSource);
	}

	public long addDiskResource(long cluster, long group, String name, byte[] commonProperties, byte[] privateProperties)
	{
		return backend.addDiskResource(cluster, group, name, commonProperties, privateProperties);
	}

	public void setResource(long cluster, long resource, ClusterResource entry)
	{
		backend.setResource(cluster, resource, entry);
	}

	public void setResourceName(long resource, String name)
	{
		backend.setResourceName(resource, name);
	}

	public void setResourceProps(long resource, byte[] commonProperties, byte[] privateProperties)
	{
		backend.setResourceProps(resource, commonProperties, privateProperties);
	}

	public void addOwner(long cluster, long resource, String owner)
	{
		backend.addOwner(cluster, resource, owner);
	}

	public void removeOwner(long cluster, long resource, String owner)
	{
		backend.removeOwner(cluster, resource, owner);
	}

	public void addDependency(long cluster, long resource, String dependency)
	{
		backend.addDependency(cluster, resource, dependency);
	}

	public void setOnline(long resource)
	{
		backend.setOnline(resource);
	}

	public void bringOnline(long resource)
	{
		backend.bringOnline(resource);
	}

	public void finishResource(long resource, AbstractEventSource eventSource)
	{
		backend.finishResource(resource, eventSource);
	}

    public HyperVBaseItem getStore()
    {
    	return backend.getStore();
    }
    
    public boolean isHyperVAvailable()
	{
    	// Checks whichever source was given. It returns false when neither is set.
    	if (source!=null)
    	{
			// Availability is judged by the backup set's version when one is present.
			return HyperVManager.isAvailable(source.getApplicationVersion());
    	}
    	else if (server!=null)
    	{
    		// The server's version is used only when no backup set was given.
    		return HyperVManager.isAvailable(server.getApplicationVersion());
    	}
    	
		return false;
	}

	public ClusterGroup getEntry(String name)
	{
		return backend.getEntry(name);
	}

	public long getItemSize(String nativePath, AbstractEventSource eventSource)
	{
		return backend.getItemSize(nativePath, eventSource);
	}

	public void setLimit(long limit)
	{
		backend.setLimit(limit);
	}

	public long openVirtualMachine(long service, String serviceFile, String snapshotItem, AbstractEventSource eventSource)
	{
		return backend.openVirtualMachine(service, serviceFile, snapshotItem, eventSource);
	}

	public void closeVirtualMachine(long snapshotBuffer, AbstractEventSource eventSource) 
	{
		backend.closeVirtualMachine(snapshotBuffer, eventSource);
	}

	public void getErrorMessage(long serviceBuffer, long errorBuffer, String[] unicodeErrorMessage, int errorLength)
	{
		backend.getErrorMessage(serviceBuffer, errorBuffer, unicodeErrorMessage, errorLength);
	}

	public void readGroup(long serviceBuffer, ClusterGroup entry)
	{
		backend.readGroup(serviceBuffer, entry);
	}

	public void readResource(long serviceBuffer, long keyBuffer, ClusterResource entry)
	{
		backend.readResource(serviceBuffer, keyBuffer, entry);
	}

	public void writeGroup(long serviceBuffer, ClusterGroup entry)
	{
		backend.writeGroup(serviceBuffer, entry);
	}
	
	public long openFile(long service, long repair, String entryBuffer, String fileBuffer,
			AbstractEventSource eventSource)
	{
		return backend.openFile(service, repair, entryBuffer, fileBuffer, eventSource);
	}

	public void closeFile(long context, AbstractEventSource eventSource)
	{
		backend.closeFile(context, eventSource);
	}

	public void readBlock(long serviceBuffer, byte[] dataBuffer, byte[] unicodeErrorMessage)
	{
		backend.readBlock(serviceBuffer, dataBuffer, unicodeErrorMessage);
	}
	
	public void addDisk(long serviceBuffer, long keyBuffer, String buffer)
	{
		backend.addDisk(serviceBuffer, keyBuffer, buffer);
	}

	public void writeBlock(long serviceBuffer, byte[] dataBuffer, byte[] unicodeErrorMessage)
	{
		backend.writeBlock(serviceBuffer, dataBuffer, unicodeErrorMessage);
	}

	public void addFile(long serviceBuffer, long keyBuffer, String buffer)
	{
		backend.addFile(serviceBuffer, keyBuffer, buffer);
	}

	public void addSavedState(long serviceBuffer, long keyBuffer, String buffer)
	{
		backend.addSavedState(serviceBuffer, keyBuffer, buffer);
	}

	public void setDestination(long serviceBuffer, String destPath)
	{
		backend.setDestination(serviceBuffer, destPath);
	}
	
	public void releaseHandle(long serviceBuffer)
	{
		backend.releaseHandle(serviceBuffer);
	}

	public void abortHandle(long serviceBuffer)
	{
		backend.abortHandle(serviceBuffer);
	}
    
	public long copyBlock(long serviceFile, long serviceBuffer, String srcNativePath, byte[] dataBuffer, byte[] unicodeDestPath)
	{
		return backend.copyBlock(serviceFile, serviceBuffer, srcNativePath, dataBuffer, unicodeDestPath);
	}
	
	public String getStoreKind(String version)
	{
		// indexOf above -1 means the text contains "Host Component" anywhere, not only as a
		// suffix.
		if (version.indexOf("Host Component")>-1)
		{
			return "Host Component";
		}
		
		return "Initial Store";
	}
	
	/**
	 * A Failover Cluster variant matches its base version; anything else must match exactly. This
	 * propagates HyperVNotFoundException when no Hyper-V flag is set.
	 */
	public static boolean isVersionMatch(String version) throws HyperVNotFoundException
	{
		// Called first, so a missing Hyper-V installation throws even for a version string that
		// would never match.
		String supportedVersion = getHyperVVersion();
		if ("Microsoft Hyper-V Server R2 (Failover Cluster)".equals(version))
		{
			// For example, a cluster R2 version matches when the R2 flag is set and fails when
			// only the 2012 flag is set.
			return supportedVersion.equals("Microsoft Hyper-V Server R2");
		}
		else if ("Microsoft Hyper-V Server 2012 (Failover Cluster)".equals(version))
		{
			return supportedVersion.equals("Microsoft Hyper-V Server 2012");
		}
		else
		{
			// Any version other than the two cluster forms, including plain R2 or 2012, must equal
			// the detected name exactly.
			return supportedVersion.equals(version);
		}
	}
	
	public HyperVBaseItem getStoreByName(String filename)
	{
		return backend.getStoreByName(filename);
	}
}
