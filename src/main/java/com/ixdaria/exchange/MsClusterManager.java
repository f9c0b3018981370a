package com.ixdaria.exchange;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Manages a cluster, consisting of groups, which contain resources,
 * and caches its nodes by path.
 * 
 * This class contains native methods of the original C API in JNI
 */

public class MsClusterManager
{
    //Debug flags
    public static final boolean debugVm;
    /**
     * Both flags are read once at class load. The match is case-insensitive, so "TRUE" also
     * enables them, and an absent property leaves them false.
     */
    public static final boolean debugCluster;
    static
    {
        debugVm = "true".equalsIgnoreCase(System.getProperty("com.ixdaria.afc.msvm.debug"));
        debugCluster = "true".equalsIgnoreCase(System.getProperty("com.ixdaria.afc.cluster.debug"));
    }
    
    /**
     * Lazily created singleton. The first caller's event source is kept, and later getInstance
     * arguments are ignored; setCallback replaces it.
     */
    private static MsClusterManager instance = null;
    
    /**
     * Flag to indicate the result of trying to load the MSCluster<32|64>.dll 
     */
    private static boolean     dllLoaded    = false;
    
    private AbstractEventSource callback;
    
    
    /**
     * Native bridge, created on Windows when available
     */
    static NativeBridge libraryLoader = null;
    
    private Cluster cluster;
    
    //Contains the nodes cached by their full path
    protected HashMap nodeCache = new HashMap(128);
    private String clusterName = "";
   
    /**
     * libraryLoader stays null off Windows or when NativeBridge.available is false.
     * Cluster.getQualifiedName dereferences it whenever its domain is empty.
     */
    static
    {
        if (OsFlags.isWindows)
        {
            if (NativeBridge.available)
            {
                libraryLoader = new NativeBridge();
            }
        }
    }

    //Native methods

    /**
     * Opens the cluster
     * 
     * @param sClusterName String
     * @param oEventSource AbstractEventSource
     * @return long
     */
    public native long a(String sClusterName,  AbstractEventSource oEventSource);
    
    /**
     * Closes the cluster handle
     * 
     * @param lClusterHandle long
     * @param oEventSource AbstractEventSource
     */
    public native void a(long lClusterHandle,  AbstractEventSource oEventSource);
    
    /**
     * Reads the cluster information
     * 
     * @param lClusterHandle long
     * @param oCluster Cluster
     * @param oEventSource AbstractEventSource
     */
    public native void a(long lClusterHandle, Cluster oCluster,  AbstractEventSource oEventSource);
    
    /**
     * Opens a cluster group by name
     * 
     * @param lClusterHandle long
     * @param sGroupName String
     * @param oEventSource AbstractEventSource
     * @return long
     */
    public native long a(long lClusterHandle, String sGroupName,  AbstractEventSource oEventSource);
    
    /**
     * Reads the group information
     * 
     * @param lGroupHandle long
     * @param oGroup ClusterGroup
     * @param oEventSource AbstractEventSource
     */
    public native void a(long lGroupHandle, ClusterGroup oGroup,  AbstractEventSource oEventSource);
    
    /**
     * Closes the cluster group handle
     * 
     * @param lGroupHandle long
     * @param oEventSource AbstractEventSource
     */
    public native void b(long lGroupHandle,  AbstractEventSource oEventSource);
    
    /**
     * Opens a cluster resource of a group
     * 
     * @param lClusterHandle long
     * @param lGroupHandle long
     * @param sResourceName String
     * @param sDependencyType String
     * @param oEventSource AbstractEventSource
     * @return long
     */
    public native long a(long lClusterHandle, long lGroupHandle, String sResourceName, String sDependencyType,  AbstractEventSource oEventSource);
    
    /**
     * Reads the resource information
     * 
     * @param lClusterHandle long
     * @param lResourceHandle long
     * @param oResource ClusterResource
     * @param oEventSource AbstractEventSource
     */
    public native void a(long lClusterHandle, long lResourceHandle, ClusterResource oResource,  AbstractEventSource oEventSource);
    
    /**
     * Closes the cluster resource handle
     * 
     * @param lResourceHandle long
     * @param oEventSource AbstractEventSource
     */
    public native void c(long lResourceHandle,  AbstractEventSource oEventSource);
    
    ////////////////////////////////////////////////////////////////////////////////
    /**
     * @param lClusterHandle long
     * @param abProperties byte[]
     * @param abResult byte[]
     */
    public native void a(long lClusterHandle, byte[] abProperties, byte[] abResult);
   
    /**
     * @param lClusterHandle long
     * @param lGroupHandle long
     * @param sInstanceName String
     */
    public native void a(long lClusterHandle, long lGroupHandle, String sInstanceName);
    
    /**
     * @param lClusterHandle long
     * @param abProperties byte[]
     * @param abResult byte[]
     */
    public native void b(long lClusterHandle, byte[] abProperties, byte[] abResult);
    
    /**
     * @param lClusterHandle long
     * @param lGroupHandle long
     * @param sOwner String 
     */
    public native void b(long lClusterHandle, long lGroupHandle, String sOwner);
    
    /**
     * @param lClusterHandle long
     * @param lGroupHandle long
     * @param sOwner String
     */
    public native void c(long lClusterHandle, long lGroupHandle, String sOwner);
    
    /**
     * @param lClusterHandle long
     * @param sName String
     */
    public native void b(long lClusterHandle, String sName);
    
    
    /////////////////////
    /**
     * @param lClusterHandle long
     */
    public native void a(long lClusterHandle);
    
    /**
     * @param lEnumHandle long
     */
    public native void b(long lEnumHandle);
    
    /**
     * @param lEnumHandle long
     * @param lIndex long
     * @param sName String
     * @param abKey byte[]
     * @param abValue byte[]
     * @return long
     */
    public native long a(long lEnumHandle, long lIndex, String sName, byte[] abKey, byte[] abValue);
    
    /**
     * @param lClusterHandle long
     * @param lGroupHandle long
     * @param asOwners String[]
     * @param iCount int
     */
    public native void a(long lClusterHandle, long lGroupHandle, String[] asOwners, int iCount);
    
    /**
     * @param lHandle long
     * @param sGroupName String
     */
    public native void a(long lHandle, String sGroupName);
    
    /**
     * @param lClusterHandle long
     * @param sName String
     * @param sType String
     * @param oEventSource AbstractEventSource
     * @return long
     */
    public native long a(long lClusterHandle, String sName, String sType, AbstractEventSource oEventSource);
    
    /**
     * Constructor
     */
    private MsClusterManager(AbstractEventSource oAbstractEventSource)
    {
        // This default name becomes clusterName, the root key that loadNodeCache puts into
        // nodeCache.
        this(oAbstractEventSource, "Microsoft Windows Virtualization");
    }
    
    /**
     * Constructor.
     * 
     * @param oAbstractEventSource AbstractEventSource
     * @param sClusterName String
     */
    private MsClusterManager(AbstractEventSource oAbstractEventSource, String sClusterName)
    {
        callback = oAbstractEventSource;
        clusterName = sClusterName;
    }
    
    public static MsClusterManager getInstance(AbstractEventSource oAbstractEventSource)
    {
        if(instance == null)
            instance = new MsClusterManager(oAbstractEventSource);
        return instance;
    }
    
    /**
     * Returns the cluster
     * 
     * @return Cluster
     */
    public Cluster getCluster()
    {
        return cluster;
    }
    
    public synchronized void loadLibrary()
        throws ClusterException
    {
        // Returns early once loaded. A failed attempt leaves dllLoaded false, so a later call
        // tries again.
        if(dllLoaded)
            return;
        
        // System.loadLibrary maps this base name to MSCluster64.dll or MSCluster32.dll on Windows.
        // On other systems nothing is loaded, yet dllLoaded still becomes true.
        String libraryName = OsFlags.is64Bit ? "MSCluster64" : "MSCluster32";
        try
        {
            if (OsFlags.isWindows)
            {
                if (debugCluster) System.out.println(DateUtil.getTimestamp() + " [ClusterMgr.loadDLL] Loading " + libraryName + ".dll");
                System.loadLibrary(libraryName);
            }
        }
        catch(SecurityException e)
        {
            String message = e.getMessage();
            if (debugCluster)
            {
                System.out.println(DateUtil.getTimestamp() + " [ClusterMgr.loadDLL][SecurityException] " + message);
                e.printStackTrace();
            }
            // SecurityException and UnsatisfiedLinkError are both turned into a checked
            // ClusterException. Only the cause's message is carried.
            throw new ClusterException(message, e);
        }
        catch(UnsatisfiedLinkError e)
        {
            String message = e.getMessage();
            if (debugCluster)
            {
                System.out.println(DateUtil.getTimestamp() + " [ClusterMgr.loadDLL][SecurityException] " + message);
                e.printStackTrace();
            }
            throw new ClusterException(message, e);
        }
   
        dllLoaded = true;
        if (debugCluster) System.out.println
            (DateUtil.getTimestamp() + " [ClusterMgr.loadDLL]" + "Loaded " + libraryName + ".dll successfully");
    }
    
    /**
     * Replaces any previous cluster object. The cluster is opened by the local computer name with
     * an empty base path.
     */
    public void initCluster(){
        cluster = new Cluster();
        if(debugVm) System.out.println("[MSClusterManager] [initCluster]");
        long lHandleCluster = a(OsFlags.getComputerName(),  callback);
        cluster.setHandle(lHandleCluster);
        cluster.setBasePath("");
    }
    
    public void setCluster(long lHandleCluster, Cluster oCluster){
        a(lHandleCluster, oCluster, callback);
    }
    
    public void setGroup(long lHandleGroup, ClusterGroup oClusterGroup){
        a(lHandleGroup, oClusterGroup, callback);
    }
    
    public void setResource(long lHandleCluster, long lHandleResource, ClusterResource oResource){
        a(lHandleCluster, lHandleResource, oResource, callback);
    }
    
    public void closeHandle(long lHandle){
        a(lHandle,  callback);
    }

    
    /**
     * Lists the nodes cached under the full path, loading the cache
     * when the path is not found.
     * 
     * @param sFullPath String
     * @return Collection
     */
    public Collection listNodes(String sFullPath)
    {
        // A miss on any path reloads the whole cache. An unknown path yields a fresh empty list,
        // otherwise the cached list itself is returned, so changes by the caller alter the cache.
        if (debugVm)
        {
            String sTmpMsg = DateUtil.getTimestamp() + " [MSClusterManager.list]" + " FullPath='" + sFullPath + "'";
            System.out.println(sTmpMsg);
        }
        
        ArrayList oNodeList = (ArrayList) (nodeCache.get(sFullPath));
        
        if (oNodeList == null) // cache not loaded
        {    
            // Needs a non-null cluster, so initialize must have run since the last clearState.
            loadNodeCache();
            
            if (debugVm)
            {
                String sTmpMsg = DateUtil.getTimestamp() + " [MSClusterManager.list]" + "get FullPath='" + sFullPath + "'";
                System.out.println(sTmpMsg);
            }
            oNodeList = (ArrayList) (nodeCache.get(sFullPath));
        }

        if (oNodeList == null)
        {
            if (debugVm)
            {
                String sTmpMsg = DateUtil.getTimestamp() + " [MSClusterManager.list]" + "oNodeList ==null";
                System.out.println(sTmpMsg);
            }
            return new ArrayList();
        }
        
        if (debugVm)
        {
            String sTmpMsg = DateUtil.getTimestamp() + " [MSClusterManager.list]" + " oNodeList='" + oNodeList.size() + "'";
            System.out.println(sTmpMsg);
        }
        return oNodeList;
    }
    
    /**
     * load all Nodes into nodeCache
     * 
     */
    private void loadNodeCache()
    {
        // Keys built here: clusterName maps to [cluster]; clusterName\name.domain maps to the
        // groups; that path plus \ and the upper-cased group identifier maps to the group's
        // resources.
        String sParentCluster = clusterName;
        
        Cluster oCluster = getCluster();
        
        ArrayList oNodesList = new ArrayList();
        oNodesList.add(oCluster);
        
        if (debugVm) System.out.println("[MSClusterManager] [loadList],  hmBackupNodes.put parent =" + sParentCluster);
        nodeCache.put(sParentCluster, oNodesList);
        
        String sClusterPath = sParentCluster + "\\" + oCluster.getQualifiedName();
        if (debugVm) System.out.println("[MSClusterManager] [loadList],  hmBackupNodes.put sClusterPath =" + sClusterPath);
        
        //Get All Groups
        ArrayList alGroups = oCluster.getGroups();

        // Stores the cluster's own group list, so groups dropped by initialize are absent and
        // later changes to it show through.
        nodeCache.put(sClusterPath, alGroups); //Put Group into cache
        Iterator iterGroup = alGroups.iterator();
        //Get All Resources
        while(iterGroup.hasNext())
        {
            ClusterGroup oClusterGroup = (ClusterGroup) iterGroup.next();
            
            // Only the group part is upper-cased, so lookups must use the cluster part's original
            // case. The identifier must be non-null, and initialize sets it from the Vmid
            // property.
            String sGroupPath = sClusterPath + "\\" + oClusterGroup.getQualifiedName().toUpperCase();
            
            if (debugVm) System.out.println("[MSClusterManager] [loadList],  hmBackupNodes.put sGroupPath =" + sGroupPath);
           
            ArrayList oAlResources = oClusterGroup.getResources();
            nodeCache.put(sGroupPath, oAlResources); //Put resources into cache
        }
    }
    
    /**
     * Tells whether the resource type is supported.
     * @param sType
     * @return true if the type is supported
     */
    public static boolean isSupportedResourceType(String sType)
    {
        // Exact, case-sensitive match against a fixed list. A null type returns false.
        return "DHCP Service".equals(sType)                             ||  "NFS Share".equals(sType)               || 
               "Generic Application".equals(sType)                      ||  "Generic Script".equals(sType)          || 
               "Generic Service".equals(sType)                          ||  "IP Address".equals(sType)              ||
               "IPv6 Address".equals(sType)                             ||  "IPv6 Tunnel Address".equals(sType)     ||
               "iSNS Cluster Resource".equals(sType)                    ||  "Microsoft iSNS".equals(sType)          ||
               "Print Spooler".equals(sType)                            ||  "Print Spooler".equals(sType)           ||
               "Physical Disk".equals(sType)                            ||  "Virtual Machine".equals(sType)         || 
               "Virtual Machine Configuration".equals(sType)            ||  "WINS Service".equals(sType)            ||      
               "Message Queue Triggers".equals(sType)                   ||  "MSMQTriggers".equals(sType)            ||
               "Message Queuing".equals(sType)                          ||  "MSMQ".equals(sType)                    ||
               "Distributed Transaction Coordinator".equals(sType)      ||  "Network Name".equals(sType);
        
    }
    
    /**
     * 
     * Initialize the MSClusterManager
     */
    public void initialize(){
        // Opens the cluster, fills its data, then opens and fills each group and each of its
        // resources, closing every handle after use. Only groups holding a Virtual Machine
        // resource are kept.
        if (debugVm) System.out.println("[MSClusterManager] [init]");
        initCluster();
        
        //Set Cluster Properties
        if (debugVm) System.out.println("[MSClusterManager] [init], Cluster=" + cluster.getDomain());
        long lClusterHandle = cluster.getHandle();
        setCluster(lClusterHandle, cluster);
        
        //Setup Groups
        ArrayList alGroups = cluster.getGroups();
        
        for(Iterator oIter = alGroups.iterator(); oIter.hasNext();){
        
            ClusterGroup oGroup = (ClusterGroup)oIter.next();
            if (debugVm) System.out.println("[MSClusterManager] [init], Group=" + oGroup.getName());
            
            long lGroupHandle = a(lClusterHandle, oGroup.getName(), callback);
            setGroup(lGroupHandle, oGroup);
            
            ArrayList alResources = oGroup.getResources();
            // The group's base path is the cluster's qualified name. The resource path below is
            // built on top of it.
            oGroup.setBasePath(cluster.getQualifiedName());
            
            boolean isVirtualMachinePresent = false;
            
            for(Iterator oInnerIter = alResources.iterator();oInnerIter.hasNext();){   
                
                ClusterResource oRes = (ClusterResource)oInnerIter.next();
                long lResourceHandle = a(lClusterHandle, lGroupHandle, oRes.getName(), "", callback);
                setResource(lClusterHandle, lResourceHandle, oRes);
                
                String sResType = oRes.getResourceType();
                
                if("Virtual Machine".equals(sResType)){
                    if (debugVm) System.out.println("[MSClusterManager] [init], VM=" + oRes.getName());
                    
                    HashMap<String, String> hmProps = oRes.getProperties();
                    //Set the GUID of the VM to the Group for distinquish the same VM Group
                    String sVmId = hmProps.get("Vmid");
                    oGroup.setIdentifier(sVmId);
                    //Set the basepath of the resource to the Group Name
                    String sGroupQualifiedName = oGroup.getQualifiedName();
                    // The group's qualified name is now the Vmid, so the path becomes, for
                    // example, name.domain\<Vmid>.
                    oRes.setBasePath(oGroup.getBasePath() + "\\" + sGroupQualifiedName);
                    isVirtualMachinePresent = true;
                }
                                    
                // Each resource handle is closed as soon as its data is read, whether or not it is
                // a VM.
                c(lResourceHandle, callback);
            }
            // Removing through the iterator avoids ConcurrentModificationException while walking
            // the cluster's own group list.
            if(!isVirtualMachinePresent)
                oIter.remove();
            else{

               // The owner comparison is case-sensitive, and a null current owner throws
               // NullPointerException.
               if(oGroup.getCurrentOwner().equals(OsFlags.getComputerName()))
                   cluster.addOwnedGroup(oGroup);
               else
                   cluster.addForeignGroup(oGroup);

            }
            // The group handle is closed whether the group was kept or removed.
            b(lGroupHandle,  callback);
        }
        
        closeHandle(lClusterHandle);
    }
    
    /**
     * Clears the state and registers a new callback object
     * @param oAbstractEventSource AbstractEventSource
     */
    public void setCallback(AbstractEventSource oAbstractEventSource)
    {
        // Clears the cache and the cluster as well, so initialize must run again before listNodes.
        clearState();
        callback = oAbstractEventSource;
    }
    
    /**
     * clear the cached nodes, the callback and the cluster
     */
    
    public void clearState()
    {
        // Native calls made after this receive a null event source until setCallback is called.
        nodeCache.clear();
        callback = null;
        cluster = null;
    }
    
    public void removeGroup(long lHandle, ClusterGroup oGroup){
        // The native call uses the group's name rather than its identifier. The group is then
        // dropped from all of the cluster's lists.
        a(lHandle, oGroup.getName());
        getCluster().removeGroup(oGroup);
    }
    
}
