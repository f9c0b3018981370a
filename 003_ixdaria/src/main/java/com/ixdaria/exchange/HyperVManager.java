package com.ixdaria.exchange;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Manages Hyper-V items through a native library and an optional cluster manager. Cluster calls do
 * nothing, or return 0, when the manager is unavailable or no cluster manager is connected.
 */
public class HyperVManager extends BaseManager
{
  /**
   * Shared instance created and reused by getInstance.
   */
  public static HyperVManager instance = null;
  /**
   * Stays null when the cluster library fails to load on an unavailable host, which turns every
   * cluster wrapper into a no-op.
   */
  private MsClusterManager cluster = null;

  /**
   * The native library must be loaded before connect, because connect can only be reached once
   * loadLibrary has passed its configuration and version checks.
   */
  public HyperVManager(AbstractEventSource paramAbstractEventSource, String paramString)
    throws HyperVConfigException, HyperVLoadException, HyperVVersionException
  {
    this.eventSource = paramAbstractEventSource;
    basePath = paramString;
    loadLibrary();
    connect();
  }

  /**
   * Runs its body at most once per dllLoaded flag. An unconfigured app fails before anything is
   * loaded, so a later call can still retry.
   */
  public synchronized void loadLibrary()
    throws HyperVConfigException, HyperVLoadException, HyperVVersionException
  {
    if (!dllLoaded)
    {
      String str1 = "";

      if (!AppConfig.isConfigured) {
        throw new HyperVConfigException("");
      }
      try {
        str1 = "MSHyperV64";
        // When loadNative is false no library is loaded, but dllLoaded is still set and
        // checkSupport still runs.
        if (AppConfig.loadNative) {
          if (debugEnabled)
            System.out.println(DateUtil.timestamp() + " [MSHyperVMgr.loadDLL] Loading " + str1 + ".dll");
          System.loadLibrary(str1); } 
      } catch (SecurityException localSecurityException) {
        String str2 = localSecurityException.getMessage();
        if (debugEnabled) {
          System.out.println(DateUtil.timestamp() + " [MSHyperVMgr.loadDLL][SecurityException] " + str2);
          localSecurityException.printStackTrace();
        }
        throw new HyperVLoadException(str2, localSecurityException);
      } catch (UnsatisfiedLinkError localUnsatisfiedLinkError) {
        String str3 = localUnsatisfiedLinkError.getMessage();
        if (debugEnabled) {
          System.out.println(DateUtil.timestamp() + " [MSHyperVMgr.loadDLL][SecurityException] " + str3);
          localUnsatisfiedLinkError.printStackTrace();
        }
        throw new HyperVLoadException(str3, localUnsatisfiedLinkError);
      }
      // The flag is set before the version check, so a HyperVVersionException is thrown only once
      // and later calls skip the check.
      dllLoaded = true;
      if (debugEnabled) {
        System.out.println(DateUtil.timestamp() + " [MSHyperVMgr.loadDLL] Loaded " + str1 + ".dll successfully");
      }
      if (!checkSupport(debugEnabled))
        throw new HyperVVersionException("");
    }
  }

  /**
   * Uses the live cluster listing when available, otherwise falls back to the node cache.
   */
  public ArrayList list(String paramString)
  {
    if (debugEnabled)
    {
      String str = DateUtil.timestamp() + " [MSHyperVMgr.list]" + " SelectionPath='" + paramString + "'";
      System.out.println(str);
    }
    if (isAvailable()) {
      return listDisks(paramString);
    }
    return listCached(paramString);
  }

  /**
   * Matches the group identifier ignoring case. Returns null when no cluster is connected or
   * nothing matches.
   */
  public ClusterGroup getEntry(String paramString)
  {
    if (this.cluster != null)
    {
      ArrayList<ClusterGroup> localArrayList = (ArrayList<ClusterGroup>) this.cluster.getCluster().getGroups();
      for (ClusterGroup localClusterGroup : localArrayList)
      {
        if (localClusterGroup.getIdentifier().equalsIgnoreCase(paramString))
          return localClusterGroup;
      }
    }
    return null;
  }

  /**
   * Returns 0 instead of a handle when unavailable or not connected, so callers must treat 0 as no
   * handle.
   */
  public long openDatabase(String paramString, AbstractEventSource paramAbstractEventSource)
  {
    if ((isAvailable()) && (this.cluster != null))
      return this.cluster.a(paramString, paramAbstractEventSource);
    return 0L;
  }

  public void closeDatabase(long paramLong)
  {
    if ((isAvailable()) && (this.cluster != null))
      this.cluster.closeHandle(paramLong);
  }

  public void setGroup(long paramLong, ClusterGroup paramClusterGroup)
  {
    if ((isAvailable()) && (this.cluster != null))
      this.cluster.setGroup(paramLong, paramClusterGroup);
  }

  public long addVm(long paramLong, String paramString1, String paramString2, AbstractEventSource paramAbstractEventSource)
  {
    if ((isAvailable()) && (this.cluster != null))
      return this.cluster.a(paramLong, paramString1, paramString2, paramAbstractEventSource);
    return 0L;
  }

  public void finishGroup(long paramLong, AbstractEventSource paramAbstractEventSource)
  {
    if ((isAvailable()) && (this.cluster != null))
      this.cluster.b(paramLong, paramAbstractEventSource);
  }

  public void addResourceNames(long paramLong1, long paramLong2, String[] paramArrayOfString, int paramInt)
  {
    if ((isAvailable()) && (this.cluster != null))
      this.cluster.a(paramLong1, paramLong2, paramArrayOfString, paramInt);
  }

  public void setResource(long paramLong1, long paramLong2, ClusterResource paramClusterResource)
  {
    if ((isAvailable()) && (this.cluster != null))
      this.cluster.setResource(paramLong1, paramLong2, paramClusterResource);
  }

  public long addResource(long paramLong1, long paramLong2, String paramString1, String paramString2, AbstractEventSource paramAbstractEventSource)
  {
    if ((isAvailable()) && (this.cluster != null))
      return this.cluster.a(paramLong1, paramLong2, paramString1, paramString2, paramAbstractEventSource);
    return 0L;
  }

  /**
   * Unlike the other wrappers this does not check isAvailable, so callbacks can still be cleared
   * after availability is lost.
   */
  public void finishResource(long paramLong, AbstractEventSource paramAbstractEventSource)
  {
    if (this.cluster != null)
      this.cluster.c(paramLong, paramAbstractEventSource);
  }

  public void setGroupProperties(long paramLong, byte[] paramArrayOfByte1, byte[] paramArrayOfByte2)
  {
    if ((isAvailable()) && (this.cluster != null))
      this.cluster.a(paramLong, paramArrayOfByte1, paramArrayOfByte2);
  }

  public void addOwner(long paramLong1, long paramLong2, String paramString)
  {
    if ((isAvailable()) && (this.cluster != null))
      this.cluster.b(paramLong1, paramLong2, paramString);
  }

  public void setResourceProps(long paramLong, byte[] paramArrayOfByte1, byte[] paramArrayOfByte2)
  {
    if ((isAvailable()) && (this.cluster != null))
      this.cluster.b(paramLong, paramArrayOfByte1, paramArrayOfByte2);
  }

  public void removeOwner(long paramLong1, long paramLong2, String paramString)
  {
    if ((isAvailable()) && (this.cluster != null))
      this.cluster.c(paramLong1, paramLong2, paramString);
  }

  public void addDependency(long paramLong1, long paramLong2, String paramString)
  {
    if ((isAvailable()) && (this.cluster != null))
      this.cluster.a(paramLong1, paramLong2, paramString);
  }

  public void setResourceName(long paramLong, String paramString)
  {
    if ((isAvailable()) && (this.cluster != null))
      this.cluster.b(paramLong, paramString);
  }

  public void setOnline(long paramLong)
  {
    if ((isAvailable()) && (this.cluster != null))
      this.cluster.b(paramLong);
  }

  public void bringOnline(long paramLong)
  {
    if ((isAvailable()) && (this.cluster != null))
      this.cluster.a(paramLong);
  }

  public long addDiskResource(long paramLong1, long paramLong2, String paramString, byte[] paramArrayOfByte1, byte[] paramArrayOfByte2)
  {
    if ((isAvailable()) && (this.cluster != null))
      return this.cluster.a(paramLong1, paramLong2, paramString, paramArrayOfByte1, paramArrayOfByte2);
    return 0L;
  }

  /**
   * Clears the current node and all three caches before reconnecting, so no item from the previous
   * base path survives. The library is not reloaded and the version is not rechecked.
   */
  public void reset(AbstractEventSource paramAbstractEventSource, String paramString)
    throws HyperVConfigException, HyperVLoadException
  {
    basePath = paramString;
    this.eventSource = paramAbstractEventSource;
    this.currentNode = null;
    this.collectionCache.clear();
    this.nodeCache.clear();
    this.listCache.clear();
    connect();
  }

  /**
   * The first call builds the instance. Later calls reuse it and only reset its event source and
   * base path.
   */
  public static HyperVManager getInstance(AbstractEventSource paramAbstractEventSource, String paramString)
    throws HyperVConfigException, HyperVLoadException, HyperVVersionException
  {
    if (instance == null) {
      if (debugEnabled) {
        System.out.println(DateUtil.timestamp() + " [MSHyperVMgr.getInstance]");
      }
      instance = new HyperVManager(paramAbstractEventSource, paramString);
    }
    else {
      instance.reset(paramAbstractEventSource, paramString);
    }
    return instance;
  }

  /**
   * ClusterResource and ClusterGroup must be tested before Cluster, since any non-null argument
   * passes the Cluster test. Resource and group names are upper-cased, the cluster name is not.
   */
  public HyperVBaseItem toItem(Cluster paramCluster) {
    if ((paramCluster instanceof ClusterResource))
      return new ClusterResourceItem(paramCluster.getBasePath(), ((ClusterResource)paramCluster).getResourceType(), ((ClusterResource)paramCluster).getQualifiedName().toUpperCase(), ((ClusterResource)paramCluster).getName());
    if ((paramCluster instanceof ClusterGroup)) {
      return new ClusterGroupItem(paramCluster.getBasePath(), ((ClusterGroup)paramCluster).getQualifiedName().toUpperCase(), ((ClusterGroup)paramCluster).getName());
    }
    // Only a null argument fails this test, so null input returns null.
    if ((paramCluster instanceof Cluster))
      return new HyperVClusterItem(paramCluster.getQualifiedName());
    return null;
  }

  /**
   * When a cluster is connected, the current node is rebuilt from the cluster's qualified name on
   * every call.
   */
  @Override
  public HyperVBaseItem getCurrentNode() {
    if ((isAvailable()) && (this.cluster != null)) {
      Cluster localCluster = this.cluster.getCluster();
      this.currentNode = new HyperVServerItem(localCluster.getQualifiedName());
    }
    return super.getCurrentNode();
  }

  /**
   * An existing cluster manager is kept and only gets the new event source. ClusterLoadException
   * must stay before the generic Exception catch. On failure the error is rethrown only if this
   * manager is available; otherwise the cluster is dropped to null.
   */
  public void connect()
    throws HyperVConfigException, HyperVLoadException
  {
    if (this.cluster == null)
      this.cluster = MsClusterManager.getInstance(this.eventSource);
    else {
      this.cluster.setCallback(this.eventSource);
    }
    try
    {
      this.cluster.loadLibrary();
      this.cluster.initialize();
    } catch (ClusterLoadException localClusterLoadException) {
      if (isAvailable())
        throw new HyperVLoadException(localClusterLoadException.getMessage());
      if (debugEnabled)
        System.out.println(DateUtil.timestamp() + " [MSHyperVMgr.loadDLL] fail to load Cluster dll");
      this.cluster = null;
    } catch (Exception localException) {
      if (isAvailable())
        throw new HyperVConfigException(localException.getMessage());
      if (debugEnabled)
        System.out.println(DateUtil.timestamp() + " [MSHyperVMgr.loadDLL] " + localException.getMessage());
      this.cluster = null;
    }
  }

  /**
   * On a cache miss the nodes under the current node are loaded once and the lookup is retried.
   * Never returns null: a second miss gives an empty list.
   */
  private ArrayList listCached(String paramString)
  {
    String str;
    ArrayList localObject = new ArrayList();
    if (debugEnabled)
    {
      str = DateUtil.timestamp() + " [MSHyperVMgr.list]" + " SelectionPath='" + paramString + "'";
      System.out.println(str);
    }
    localObject = (ArrayList)this.collectionCache.get(paramString);
    
    if (localObject == null)
    {
      loadNodes(getCurrentNode().getPath(), this.eventSource, debugEnabled);
      localObject = (ArrayList)this.collectionCache.get(paramString);
    }

    if (localObject == null) {
      return new ArrayList();
    }
    return localObject;
  }

  /**
   * A selection path that splits into exactly three backslash parts, such as "A\B\C", is served
   * from collectionCache after loading the current server's nodes. Any other path is listed live
   * from the cluster and converted with toItem. Without a cluster the result is empty.
   */
  private ArrayList listDisks(String paramString)
  {
    ArrayList localArrayList = new ArrayList();
    if (this.cluster != null)
    {
      String[] treeName = StringUtil.split(paramString, "\\");
      if (treeName.length == 3)
      {
        if (debugEnabled)
        {
          String str2 = DateUtil.timestamp() + " [MSHyperVMgr.list]" + " SelectionPath='" + paramString + "'";
          System.out.println(str2);
        }
        if (debugEnabled)
        {
          String str2 = DateUtil.timestamp() + " [MSHyperVMgr.list] listVMDisk," + " Server =" + getCurrentNode().getServerName();
          System.out.println(str2);
        }
        loadNodes(getCurrentNode().getServerName(), this.eventSource, debugEnabled);
        localArrayList = (ArrayList)this.collectionCache.get(paramString);
        if (localArrayList == null) {
          localArrayList = new ArrayList();
        }
      } else {
        Collection<Cluster> localCollection = (Collection<Cluster>) this.cluster.listNodes(paramString);
        for (Cluster localCluster : localCollection) {
          localArrayList.add(toItem(localCluster));
        }
      }
    }
    return localArrayList;
  }

  /**
   * Exact, case-sensitive match on item value among the cached children of the current node.
   * Returns null if none match.
   */
  public HyperVBaseItem findItem(String paramString) {
    ArrayList<HyperVBaseItem> localArrayList = (ArrayList<HyperVBaseItem>) listCached(getCurrentNode().getPath());
    for (HyperVBaseItem localHyperVBaseItem : localArrayList) {
      if (localHyperVBaseItem.getValue().equals(paramString))
        return localHyperVBaseItem;
    }
    return null;
  }

  public boolean isClusterNode()
  {
    return (isAvailable()) && (this.cluster != null);
  }

  public void destroyGroup(long paramLong, ClusterGroup paramClusterGroup) {
    if ((isAvailable()) && (this.cluster != null))
      this.cluster.removeGroup(paramLong, paramClusterGroup);
  }
}
