package com.ixdaria.exchange;

import com.vmware.vim25.LicenseManagerLicenseInfo;
import com.vmware.vim25.VirtualMachinePowerState;
import com.vmware.vim25.mo.ComputeResource;
import com.vmware.vim25.mo.Datacenter;
import com.vmware.vim25.mo.Datastore;
import com.vmware.vim25.mo.Folder;
import com.vmware.vim25.mo.HostSystem;
import com.vmware.vim25.mo.InventoryNavigator;
import com.vmware.vim25.mo.LicenseManager;
import com.vmware.vim25.mo.ManagedEntity;
import com.vmware.vim25.mo.ResourcePool;
import com.vmware.vim25.mo.ServiceInstance;
import com.vmware.vim25.mo.Task;
import com.vmware.vim25.mo.VirtualMachine;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;

/**
 * A vSphere host (vCenter or ESXi) that VMs of a backup set are restored into: it resolves the
 * backed-up nodes against its inventory, creates folders and files in its datastores, registers
 * VMs, and keeps the list of host tasks the restore waits for.
 */
public class ContainerItem extends VmwareConnection
{
    private RestoreListener listener;
    private Datacenter datacenter;
    private String user;
    private String password;
    private boolean loginAccepted = true;
    private VddkLib vddk;
    private boolean vddkTried = false;
    /**
     * Host tasks of this restore, with their names, in the order they were started.
     */
    private ArrayList tasks = new ArrayList();
    private ArrayList taskNames = new ArrayList();
    private ArrayList deltaTasks = new ArrayList();

    public ContainerItem(ServiceInstance serviceInstance, String hostName, VmwareUtil platform)
    {
        super(serviceInstance, hostName, platform);
    }

    /**
     * Names go into log lines: control characters are dropped.
     */
    public static String sanitize(String name)
    {
        return name == null ? "" : name.replaceAll("\\p{Cntrl}", "");
    }

    /**
     * The folder a VM named name is created in, relative to its datastore.
     */
    public static String toLocation(String name)
    {
        return sanitize(name).replace('/', '_').replace('\\', '_');
    }

    public ServiceInstance getServiceInstance()
    {
        return serviceInstance;
    }

    public VmCatalog getVmCatalog()
    {
        return new VmCatalog(this);
    }

    /**
     * Checks a new VM name: length and characters as vSphere takes them, and no VM of that name
     * in the folder, resource pool or datastore.
     */
    public VmNameStatus validateName(String name, ManagedEntity folder, ManagedEntity host, ManagedEntity pool, ManagedEntity datastore, boolean template)
    {
        if (name.length() > 80)
            return VmNameStatus.InValidNameLen;
        if (name.indexOf('/') >= 0 || name.indexOf('\\') >= 0 || name.indexOf('%') >= 0)
            return VmNameStatus.InValidNameChar;
        if (hasVmNamed(folder, name))
            return VmNameStatus.VmExistsInLocation;
        if (hasVmNamed(pool, name))
            return VmNameStatus.VmExistsInResPool;
        if (datastore != null)
        {
            VirtualMachine[] vms = ((Datastore) datastore).getVms();
            for (int i = 0; vms != null && i < vms.length; i++)
                if (name.equals(NameUtils.normalizeName(vms[i].getName())))
                    return VmNameStatus.VmExistsInDatastore;
        }
        return VmNameStatus.Valid;
    }

    private boolean hasVmNamed(ManagedEntity parent, String name)
    {
        try
        {
            return parent != null && new InventoryNavigator(parent).searchManagedEntity("VirtualMachine", name) != null;
        }
        catch (IOException e)
        {
            return false;
        }
    }

    public ManagedEntity getRootFolder()
    {
        return serviceInstance.getRootFolder();
    }

    /**
     * Finds the datacenter the restore works in.
     */
    public void prepare() throws IOException
    {
        datacenter = getDatacenter();
    }

    public void setListener(RestoreListener listener)
    {
        this.listener = listener;
    }

    public String getPathSeparator()
    {
        return "/";
    }

    public VmwareUtil getHostType()
    {
        return platform;
    }

    public VmwareConnection getConnection()
    {
        return this;
    }

    public String getVmHost()
    {
        return hostName;
    }

    public void release()
    {
        disconnect();
    }

    public void close()
    {
        disconnect();
    }

    public void setCredentials(String user, String password)
    {
        this.user = user;
        this.password = password;
    }

    public boolean isLoginAccepted()
    {
        return loginAccepted;
    }

    /**
     * Logs in again with the credentials last given.
     */
    public void reconnect()
    {
        try
        {
            URL url = serviceInstance.getServerConnection().getUrl();
            serviceInstance = new ServiceInstance(url, user, password, false);
            loginAccepted = true;
        }
        catch (Exception e)
        {
            loginAccepted = false;
            if (listener != null)
                listener.onRestoreError(new RestoreEvent("login", e, hostName, hostName, null));
        }
    }

    /**
     * Resolves a backed-up node from its metadata ("type=Vm|vmName=...|uuid=...|..."): VMs, their
     * files and disks, vCenter settings (left as they are), the server itself, and inventory
     * objects found by name.
     */
    public NamedNode findNode(String meta, String alias)
    {
        Map m = AbstractVm.parseVmMeta(meta);
        String type = (String) m.get("type");
        String name = m.containsKey("name") ? (String) m.get("name") : alias.substring(alias.lastIndexOf('/') + 1);
        String dsFolder = (String) m.get("itemFolderPhysical");
        String file = (String) m.get("itemFilenameOriginal");
        String vmFolder = dsFolder == null ? "" : dsFolder.substring(dsFolder.indexOf(']') + 1).trim();
        NameUtils binding = new NameUtils(this);
        if (VmNodeType.VddkVm.toString().equals(type))
        {
            VirtualMachine vm = findVmByUuid((String) m.get("uuid"));
            return vm != null ? VddkVirtualMachine.create(binding, vm, VmOptions.create()) : new VmItem(binding, m);
        }
        if (VmNodeType.Vm.toString().equals(type) || VmNodeType.VmTemplate.toString().equals(type))
            return new VmItem(binding, m);
        if (VmNodeType.VddkVmHardDisk.toString().equals(type))
            return new VddkDiskItem(this, file, dsFolder, vmFolder, (String) m.get("localFile"), false);
        if (VmNodeType.VddkFile.toString().equals(type))
            return new VmFolderTarget(this, file, dsFolder, vmFolder);
        if (file != null)
            return new VmTarget(this, file, dsFolder, vmFolder);
        if (type != null && type.startsWith("VCenter"))
            return new SkippableItem(this, name);
        if (VmNodeType.RootServer.toString().equals(type))
            return new LoginItem(this, name, getRootFolder());
        return new NamedNode(this, name, hostName, findEntity(type, name));
    }

    public VirtualMachine findVmByUuid(String uuid)
    {
        try
        {
            return uuid == null ? null : (VirtualMachine) serviceInstance.getSearchIndex().findByUuid(datacenter, uuid, true);
        }
        catch (IOException e)
        {
            return null;
        }
    }

    private ManagedEntity findEntity(String type, String name)
    {
        String kind = VmNodeType.Host.toString().equals(type) ? "HostSystem"
            : VmNodeType.ResourcePool.toString().equals(type) ? "ResourcePool"
            : VmNodeType.Datastore.toString().equals(type) ? "Datastore"
            : VmNodeType.DataCenter.toString().equals(type) ? "Datacenter"
            : VmNodeType.Cluster.toString().equals(type) ? "ClusterComputeResource" : "Folder";
        try
        {
            return new InventoryNavigator(serviceInstance.getRootFolder()).searchManagedEntity(kind, name);
        }
        catch (IOException e)
        {
            return null;
        }
    }

    public ManagedEntity findHost(String name)
    {
        try
        {
            ManagedEntity host = name == null ? null : new InventoryNavigator(serviceInstance.getRootFolder()).searchManagedEntity("HostSystem", name);
            if (host == null)
            {
                ManagedEntity[] hosts = new InventoryNavigator(serviceInstance.getRootFolder()).searchManagedEntities("HostSystem");
                host = hosts.length == 1 ? hosts[0] : null;
            }
            return host;
        }
        catch (IOException e)
        {
            return null;
        }
    }

    /**
     * The root resource pool of the host's compute resource.
     */
    public ManagedEntity findPool(ManagedEntity host)
    {
        return host == null ? null : ((ComputeResource) host.getParent()).getResourcePool();
    }

    public ManagedEntity getVmFolder()
    {
        try
        {
            return (datacenter != null ? datacenter : getDatacenter()).getVmFolder();
        }
        catch (IOException e)
        {
            return null;
        }
    }

    /**
     * The host name of the entity, or the given name when there is none.
     */
    public String resolveHostName(String name, ManagedEntity entity)
    {
        return entity != null ? entity.getName() : name;
    }

    /**
     * Registers the .vmx under the name in the folder, on the pool and host. The host's task is
     * recorded so that the restore waits for it.
     */
    public boolean registerVm(String vmxPath, String name, ManagedEntity folder, ManagedEntity pool, ManagedEntity host)
    {
        try
        {
            Task task = ((Folder) folder).registerVM_Task(toDatastorePath(vmxPath), name, false, (ResourcePool) pool, (HostSystem) host);
            addTask(task, name);
            boolean ok = Task.SUCCESS.equals(task.waitForTask());
            if (!ok && listener != null)
                listener.onRestoreError(new RestoreEvent("instanceFault", new VmException(task.getTaskInfo().getError().getLocalizedMessage()), name, vmxPath, null));
            else if (listener != null)
                listener.onRestoreEvent(new RestoreEvent("create", null, name, vmxPath, null));
            return ok;
        }
        catch (Exception e)
        {
            if (listener != null)
                listener.onRestoreError(new RestoreEvent("instanceFault", e, name, vmxPath, null));
            return false;
        }
    }

    public void rename(NamedNode node, String newName)
    {
        node.setDisplayName(newName);
    }

    /**
     * The name with " (n)" added, for the smallest n no VM of the inventory has.
     */
    public String uniqueName(String name)
    {
        try
        {
            InventoryNavigator nav = new InventoryNavigator(serviceInstance.getRootFolder());
            String candidate = name;
            for (int n = 1; nav.searchManagedEntity("VirtualMachine", candidate) != null; n++)
                candidate = name + " (" + n + ")";
            return candidate;
        }
        catch (IOException e)
        {
            return name;
        }
    }

    /**
     * A VM found by the backed-up uuid that carries another name is another VM.
     */
    public boolean isVmConflict(VirtualMachine vm, String name, String host)
    {
        return vm != null && !NameUtils.normalizeName(vm.getName()).equals(name);
    }

    /**
     * The uuid in use by a VM at another path than vmxPath, or null when none is.
     */
    public String findUuid(String uuid, String vmxPath)
    {
        VirtualMachine vm = findVmByUuid(uuid);
        if (vm == null || vm.getConfig() == null || toDatastorePath(vmxPath).equals(vm.getConfig().getFiles().getVmPathName()))
            return null;
        return vm.getConfig().getUuid();
    }

    /**
     * Inventory objects can always be restored into; a VM only when it is not running.
     */
    public boolean isEntityFree(ManagedEntity entity)
    {
        return !(entity instanceof VirtualMachine) || !isPoweredOn((VirtualMachine) entity);
    }

    public boolean isPoweredOn(VirtualMachine vm)
    {
        return vm.getRuntime().getPowerState() == VirtualMachinePowerState.poweredOn;
    }

    public void powerOff(VirtualMachine vm, String vmPath, String vmKey) throws Exception
    {
        Task task = vm.powerOffVM_Task();
        if (!Task.SUCCESS.equals(task.waitForTask()))
            throw new VmException(task.getTaskInfo().getError().getLocalizedMessage());
    }

    public void removeVm(VirtualMachine vm) throws VmException
    {
        try
        {
            vm.unregisterVM();
        }
        catch (IOException e)
        {
            throw new VmException(e.getMessage(), e);
        }
    }

    public PlacementResult validatePlacement(String name, ManagedEntity folder, ManagedEntity host, ManagedEntity pool, ManagedEntity datastore, String hint)
    {
        if (folder == null)
            return PlacementResult.NoFolder;
        if (host == null)
            return PlacementResult.NoHost;
        if (pool == null)
            return PlacementResult.NoResourcePool;
        if (datastore == null)
            return PlacementResult.NoDatastore;
        try
        {
            Datastore[] stores = ((HostSystem) host).getDatastores();
            for (int i = 0; stores != null && i < stores.length; i++)
                if (stores[i].getName().equals(datastore.getName()))
                    return PlacementResult.Valid;
        }
        catch (IOException e)
        {
        }
        return PlacementResult.DatastoreNotOnHost;
    }

    public String buildPath(String location, Datastore datastore)
    {
        return "[" + datastore.getName() + "] " + location;
    }

    public String toDirectory(String path)
    {
        return path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
    }

    public String toPathRef(String path)
    {
        return toDatastorePath(path);
    }

    public boolean exists(String path)
    {
        try
        {
            return openFolder(path, "HEAD").getResponseCode() == HttpURLConnection.HTTP_OK;
        }
        catch (IOException e)
        {
            return false;
        }
    }

    public void ensureDirectory(String dir) throws IOException
    {
        serviceInstance.getFileManager().makeDirectory(toDatastorePath(dir), datacenter, true);
    }

    /**
     * Free bytes of the datastore, refreshed first when asked.
     */
    public long getFreeSpace(String datastore, boolean refresh) throws IOException, VmException
    {
        Datastore ds = findDatastore(datastore);
        if (ds == null)
            return 0L;
        if (refresh)
            ds.refreshDatastore();
        return ds.getSummary().getFreeSpace();
    }

    /**
     * Bytes the file takes now, 0 when it does not exist.
     */
    public long getUsedSpace(String path)
    {
        return exists(path) ? openFolderSize(path) : 0L;
    }

    private long openFolderSize(String path)
    {
        try
        {
            return getFileSize(path);
        }
        catch (IOException e)
        {
            return 0L;
        }
    }

    public OutputStream openStream(String path, long size) throws IOException
    {
        return openFileStream(path, null);
    }

    // Host tasks

    private void addTask(Task task, String name)
    {
        tasks.add(task);
        taskNames.add(name);
    }

    /**
     * Runs the delta on its own thread; isDeltaDone tells when all have ended.
     */
    public void addTask(VddkDeltaTask task)
    {
        Thread t = new Thread(task, "[VddkDeltaTask]");
        deltaTasks.add(t);
        t.start();
    }

    /**
     * Index of the first host task not yet at 100, or -1.
     */
    public int nextIndex()
    {
        for (int i = 0; i < tasks.size(); i++)
            if (getProgress(i) < 100)
                return i;
        return -1;
    }

    public boolean isDone()
    {
        return nextIndex() < 0;
    }

    public String getItemName(int index)
    {
        return (String) taskNames.get(index);
    }

    /**
     * Progress of the host task in percent; a finished task, whatever its end, is 100.
     */
    public int getProgress(int index)
    {
        try
        {
            com.vmware.vim25.TaskInfo info = ((Task) tasks.get(index)).getTaskInfo();
            String state = info.getState().toString();
            if ("success".equals(state) || "error".equals(state))
                return 100;
            return info.getProgress() == null ? 0 : info.getProgress().intValue();
        }
        catch (IOException e)
        {
            return 100;
        }
    }

    public void finish()
    {
        tasks.clear();
        taskNames.clear();
    }

    public boolean isDeltaDone()
    {
        for (int i = 0; i < deltaTasks.size(); i++)
            if (((Thread) deltaTasks.get(i)).isAlive())
                return false;
        return true;
    }

    public void endDeltaSession()
    {
        deltaTasks.clear();
    }

    // VDDK

    /**
     * VDDK use is on unless the system property turns it off.
     */
    public boolean isVddkEnabled()
    {
        return !"false".equalsIgnoreCase(System.getProperty("com.ixdaria.afc.vddk.enabled"));
    }

    public boolean isVddkInstalled()
    {
        return getVddkLibrary() != null;
    }

    public boolean isVddkSupported()
    {
        return isOsSupported() && isVersionSupported();
    }

    /**
     * Loads the VDDK library once; null when it cannot be loaded.
     */
    public synchronized VddkLib getVddkLibrary()
    {
        if (!vddkTried)
        {
            vddkTried = true;
            try
            {
                vddk = new VddkLib(null, DateFormats.debugMode);
            }
            catch (VddkLoadException e)
            {
                vddk = null;
            }
            catch (Throwable t)
            {
                vddk = null;
            }
        }
        return vddk;
    }

    /**
     * VDDK ships for 64-bit Windows and Linux.
     */
    public boolean isOsSupported()
    {
        String os = System.getProperty("os.name").toLowerCase();
        return System.getProperty("os.arch").contains("64") && (os.startsWith("windows") || os.startsWith("linux"));
    }

    /**
     * Changed block tracking came with vSphere 4.
     */
    public boolean isVersionSupported()
    {
        String version = serviceInstance.getAboutInfo().getVersion();
        return version != null && Integer.parseInt(version.substring(0, version.indexOf('.'))) >= 4;
    }

    /**
     * Whether the vCenter's licence information lists a licence; false where it has none or
     * cannot be read.
     */
    public boolean isLicenseSupported(VirtualMachine vm)
    {
        try
        {
            LicenseManager manager = serviceInstance.getLicenseManager();
            LicenseManagerLicenseInfo[] licenses = manager == null ? null : manager.getLicenses();
            return licenses != null && licenses.length > 0;
        }
        catch (RuntimeException e)
        {
            return false;
        }
    }

    public String getThumbprint()
    {
        return "";
    }

    public String getTicket()
    {
        return serviceInstance.getServerConnection().getSessionStr();
    }

    public void lockVm(VddkVirtualMachine vm) throws VddkStreamException
    {
        vm.checkPrerequisites();
    }

    public void lockDisks(VddkVirtualMachine vm)
    {
        vm.loadDisks();
    }

    public void unlockVm(VddkVirtualMachine vm)
    {
    }

    public void releaseKey(String key)
    {
    }

    /**
     * The characters validateName refuses in a VM name (shown in the wizard's warning).
     */
    public static final String INVALID_CHARS = "/\\%";

    /**
     * The objects at the top of the inventory (the source picker's first level).
     */
    public ArrayList getItems()
    {
        return new NamedNode(this, "", getVmHost(), getRootFolder()).getChildren(false);
    }
}
