/*
 * Loads a native library for Hyper-V and wraps a cluster manager, listing cluster nodes as display
 * items. getInstance keeps one shared instance. The first call constructs it, which loads the
 * library and connects. Later calls reset it, clearing the caches and reconnecting with the new
 * event source and path. The cluster operations forward to this.cluster only while a cluster
 * manager is connected, and most also require isAvailable(); otherwise they do nothing or return
 * 0L or null. list chooses between live listing through the cluster manager and the inherited
 * caches that loadNodes fills.
 */
package com.ixdaria.exchange;

import java.util.ArrayList;
import java.util.Collection;

public class HyperVManager extends BaseManager
{
  /**
   * Created by the first getInstance call and reset by each later one.
   */
  public static HyperVManager instance = null;
  /**
   * Null when no cluster manager could be loaded or initialized; every method that reaches the
   * cluster checks it first.
   */
  private MsClusterManager cluster = null;

  /**
   * The library is loaded before connecting, so a configuration, load or version failure aborts
   * construction.
   */
  public HyperVManager(AbstractEventSource eventSource, String path)
    throws HyperVConfigException, HyperVLoadException, HyperVVersionException
  {
    this.eventSource = eventSource;
    basePath = path;
    loadLibrary();
    connect();
  }

  public synchronized void loadLibrary()
    throws HyperVConfigException, HyperVLoadException, HyperVVersionException
  {
    // dllLoaded is inherited; once it is set, later calls skip this whole block, including
    // checkSupport.
    if (!dllLoaded)
    {
      String libraryName = "";

      // Nothing is loaded until the application configuration is marked as configured.
      if (!AppConfig.isConfigured) {
        throw new HyperVConfigException("");
      }
      try {
        libraryName = "MSHyperV64";
        // With loadNative off no library is loaded, yet dllLoaded is still set and checkSupport
        // still runs.
        if (AppConfig.loadNative) {
          if (debugEnabled)
            System.out.println(DateUtil.timestamp() + " [MSHyperVMgr.loadDLL] Loading " + libraryName + ".dll");
          System.loadLibrary(libraryName); } 
      } catch (SecurityException e) {
        String message = e.getMessage();
        if (debugEnabled) {
          System.out.println(DateUtil.timestamp() + " [MSHyperVMgr.loadDLL][SecurityException] " + message);
          e.printStackTrace();
        }
        // Both load errors are wrapped in HyperVLoadException with the original error as cause.
        throw new HyperVLoadException(message, e);
      } catch (UnsatisfiedLinkError e) {
        String message = e.getMessage();
        if (debugEnabled) {
          System.out.println(DateUtil.timestamp() + " [MSHyperVMgr.loadDLL][SecurityException] " + message);
          e.printStackTrace();
        }
        throw new HyperVLoadException(message, e);
      }
      // Set before the version check, so a failed check is not repeated on a later call.
      dllLoaded = true;
      if (debugEnabled) {
        System.out.println(DateUtil.timestamp() + " [MSHyperVMgr.loadDLL] Loaded " + libraryName + ".dll successfully");
      }
      if (!checkSupport(debugEnabled))
        throw new HyperVVersionException("");
    }
  }

  public ArrayList list(String selectionPath)
  {
    if (debugEnabled)
    {
      String message = DateUtil.timestamp() + " [MSHyperVMgr.list]" + " SelectionPath='" + selectionPath + "'";
      System.out.println(message);
    }
    // Live listing when available; otherwise the result is served from the caches.
    if (isAvailable()) {
      return listDisks(selectionPath);
    }
    return listCached(selectionPath);
  }

  public ClusterGroup getEntry(String groupId)
  {
    if (this.cluster != null)
    {
      // Identifiers compare case-insensitively and the first match wins. This is not gated by
      // isAvailable(), only by a connected cluster manager.
      ArrayList<ClusterGroup> groups = (ArrayList<ClusterGroup>) this.cluster.getCluster().getGroups();
      for (ClusterGroup group : groups)
      {
        if (group.getIdentifier().equalsIgnoreCase(groupId))
          return group;
      }
    }
    return null;
  }

  public long openDatabase(String clusterName, AbstractEventSource eventSource)
  {
    // 0L comes back when the cluster is unavailable or not connected, as in the other
    // handle-returning forwarders.
    if ((isAvailable()) && (this.cluster != null))
      return this.cluster.a(clusterName, eventSource);
    return 0L;
  }

  public void closeDatabase(long clusterHandle)
  {
    if ((isAvailable()) && (this.cluster != null))
      this.cluster.closeHandle(clusterHandle);
  }

  public void setGroup(long groupHandle, ClusterGroup group)
  {
    if ((isAvailable()) && (this.cluster != null))
      this.cluster.setGroup(groupHandle, group);
  }

  public long addVm(long clusterHandle, String vmName, String groupName, AbstractEventSource eventSource)
  {
    if ((isAvailable()) && (this.cluster != null))
      return this.cluster.a(clusterHandle, vmName, groupName, eventSource);
    return 0L;
  }

  public void finishGroup(long groupHandle, AbstractEventSource eventSource)
  {
    if ((isAvailable()) && (this.cluster != null))
      this.cluster.b(groupHandle, eventSource);
  }

  public void addResourceNames(long clusterHandle, long groupHandle, String[] names, int count)
  {
    if ((isAvailable()) && (this.cluster != null))
      this.cluster.a(clusterHandle, groupHandle, names, count);
  }

  public void setResource(long clusterHandle, long resourceHandle, ClusterResource resource)
  {
    if ((isAvailable()) && (this.cluster != null))
      this.cluster.setResource(clusterHandle, resourceHandle, resource);
  }

  public long addResource(long clusterHandle, long groupHandle, String name, String type, AbstractEventSource eventSource)
  {
    if ((isAvailable()) && (this.cluster != null))
      return this.cluster.a(clusterHandle, groupHandle, name, type, eventSource);
    return 0L;
  }

  public void finishResource(long resourceHandle, AbstractEventSource eventSource)
  {
    // Forwards whenever a cluster manager is connected, without the isAvailable() check that the
    // other forwarders use.
    if (this.cluster != null)
      this.cluster.c(resourceHandle, eventSource);
  }

  public void setGroupProperties(long groupHandle, byte[] commonProperties, byte[] privateProperties)
  {
    if ((isAvailable()) && (this.cluster != null))
      this.cluster.a(groupHandle, commonProperties, privateProperties);
  }

  public void addOwner(long clusterHandle, long resourceHandle, String owner)
  {
    if ((isAvailable()) && (this.cluster != null))
      this.cluster.b(clusterHandle, resourceHandle, owner);
  }

  public void setResourceProps(long resourceHandle, byte[] commonProperties, byte[] privateProperties)
  {
    if ((isAvailable()) && (this.cluster != null))
      this.cluster.b(resourceHandle, commonProperties, privateProperties);
  }

  public void removeOwner(long clusterHandle, long resourceHandle, String owner)
  {
    if ((isAvailable()) && (this.cluster != null))
      this.cluster.c(clusterHandle, resourceHandle, owner);
  }

  public void addDependency(long clusterHandle, long resourceHandle, String dependency)
  {
    if ((isAvailable()) && (this.cluster != null))
      this.cluster.a(clusterHandle, resourceHandle, dependency);
  }

  public void setResourceName(long resourceHandle, String name)
  {
    if ((isAvailable()) && (this.cluster != null))
      this.cluster.b(resourceHandle, name);
  }

  public void setOnline(long resourceHandle)
  {
    if ((isAvailable()) && (this.cluster != null))
      this.cluster.b(resourceHandle);
  }

  public void bringOnline(long resourceHandle)
  {
    if ((isAvailable()) && (this.cluster != null))
      this.cluster.a(resourceHandle);
  }

  public long addDiskResource(long clusterHandle, long groupHandle, String name, byte[] commonProperties, byte[] privateProperties)
  {
    if ((isAvailable()) && (this.cluster != null))
      return this.cluster.a(clusterHandle, groupHandle, name, commonProperties, privateProperties);
    return 0L;
  }

  public void reset(AbstractEventSource eventSource, String path)
    throws HyperVConfigException, HyperVLoadException
  {
    basePath = path;
    this.eventSource = eventSource;
    // The current node and all three caches are cleared so that the next lookup rebuilds them for
    // the new path.
    this.currentNode = null;
    this.collectionCache.clear();
    this.nodeCache.clear();
    this.listCache.clear();
    connect();
  }

  public static HyperVManager getInstance(AbstractEventSource eventSource, String path)
    throws HyperVConfigException, HyperVLoadException, HyperVVersionException
  {
    // Later calls reuse the instance and rerun reset with the given arguments. reset does not
    // reload the library, so only the first call can fail the version check.
    if (instance == null) {
      if (debugEnabled) {
        System.out.println(DateUtil.timestamp() + " [MSHyperVMgr.getInstance]");
      }
      instance = new HyperVManager(eventSource, path);
    }
    else {
      instance.reset(eventSource, path);
    }
    return instance;
  }

  public HyperVBaseItem toItem(Cluster node) {
    // Checks run from the most specific type. The Cluster check matches any non-null node, so it
    // must stay last, and null comes back only for a null node. Resource and group names are
    // upper-cased; the cluster name is not.
    if ((node instanceof ClusterResource))
      return new ClusterResourceItem(node.getBasePath(), ((ClusterResource)node).getResourceType(), ((ClusterResource)node).getQualifiedName().toUpperCase(), ((ClusterResource)node).getName());
    if ((node instanceof ClusterGroup)) {
      return new ClusterGroupItem(node.getBasePath(), ((ClusterGroup)node).getQualifiedName().toUpperCase(), ((ClusterGroup)node).getName());
    }
    if ((node instanceof Cluster))
      return new HyperVClusterItem(node.getQualifiedName());
    return null;
  }

  @Override
  public HyperVBaseItem getCurrentNode() {
    // When connected, the current node is rebuilt on every call from the cluster's qualified name,
    // before the base getter returns it.
    if ((isAvailable()) && (this.cluster != null)) {
      Cluster connectedCluster = this.cluster.getCluster();
      this.currentNode = new HyperVServerItem(connectedCluster.getQualifiedName());
    }
    return super.getCurrentNode();
  }

  public void connect()
    throws HyperVConfigException, HyperVLoadException
  {
    // The cluster manager is created once; afterwards only its callback is replaced with the
    // current event source.
    if (this.cluster == null)
      this.cluster = MsClusterManager.getInstance(this.eventSource);
    else {
      this.cluster.setCallback(this.eventSource);
    }
    try
    {
      this.cluster.loadLibrary();
      this.cluster.initialize();
    } catch (ClusterLoadException e) {
      // A failure is rethrown only while isAvailable() is true. Otherwise cluster drops to null,
      // so list falls back to the caches and the forwarders become no-ops.
      if (isAvailable())
        throw new HyperVLoadException(e.getMessage());
      if (debugEnabled)
        System.out.println(DateUtil.timestamp() + " [MSHyperVMgr.loadDLL] fail to load Cluster dll");
      this.cluster = null;
    } catch (Exception e) {
      if (isAvailable())
        throw new HyperVConfigException(e.getMessage());
      if (debugEnabled)
        System.out.println(DateUtil.timestamp() + " [MSHyperVMgr.loadDLL] " + e.getMessage());
      this.cluster = null;
    }
  }

  private ArrayList listCached(String selectionPath)
  {
    String message;
    ArrayList items = new ArrayList();
    if (debugEnabled)
    {
      message = DateUtil.timestamp() + " [MSHyperVMgr.list]" + " SelectionPath='" + selectionPath + "'";
      System.out.println(message);
    }
    // A cache miss runs loadNodes for the current node's path and looks up once more. A path that
    // is still missing yields a fresh empty list that is not stored in the cache.
    items = (ArrayList)this.collectionCache.get(selectionPath);
    
    if (items == null)
    {
      loadNodes(getCurrentNode().getPath(), this.eventSource, debugEnabled);
      items = (ArrayList)this.collectionCache.get(selectionPath);
    }

    if (items == null) {
      return new ArrayList();
    }
    return items;
  }

  private ArrayList listDisks(String selectionPath)
  {
    ArrayList items = new ArrayList();
    if (this.cluster != null)
    {
      String[] pathParts = StringUtil.split(selectionPath, "\\");
      // A path of exactly three backslash-separated parts, such as A\B\C, loads nodes for the
      // current server and reads the result from the cache. Any other depth lists the cluster's
      // nodes live and converts each one with toItem.
      if (pathParts.length == 3)
      {
        if (debugEnabled)
        {
          String message = DateUtil.timestamp() + " [MSHyperVMgr.list]" + " SelectionPath='" + selectionPath + "'";
          System.out.println(message);
        }
        if (debugEnabled)
        {
          String message = DateUtil.timestamp() + " [MSHyperVMgr.list] listVMDisk," + " Server =" + getCurrentNode().getServerName();
          System.out.println(message);
        }
        loadNodes(getCurrentNode().getServerName(), this.eventSource, debugEnabled);
        items = (ArrayList)this.collectionCache.get(selectionPath);
        if (items == null) {
          items = new ArrayList();
        }
      } else {
        Collection<Cluster> nodes = (Collection<Cluster>) this.cluster.listNodes(selectionPath);
        for (Cluster node : nodes) {
          items.add(toItem(node));
        }
      }
    }
    return items;
  }

  public HyperVBaseItem findItem(String value) {
    // Searches only the cached list for the current node's path, matching values exactly, and
    // returns null when nothing matches.
    ArrayList<HyperVBaseItem> items = (ArrayList<HyperVBaseItem>) listCached(getCurrentNode().getPath());
    for (HyperVBaseItem item : items) {
      if (item.getValue().equals(value))
        return item;
    }
    return null;
  }

  public boolean isClusterNode()
  {
    // Uses the same gate as the forwarders: available and connected.
    return (isAvailable()) && (this.cluster != null);
  }

  public void destroyGroup(long clusterHandle, ClusterGroup group) {
    if ((isAvailable()) && (this.cluster != null))
      this.cluster.removeGroup(clusterHandle, group);
  }
}
