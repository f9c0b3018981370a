/*
 * Gives callers one API for VM lifecycle calls and VM file I/O, whether the VMs sit behind the
 * vSphere web service or in local folders. A null serviceInstance marks a local connection, and
 * isLocal then sends the path, size, time and stream methods to java.io instead of the web service
 * or the host's /folder HTTP interface. Paths move between OS form ("/vmfs/volumes/ds1/...") and
 * datastore form ("[ds1] ...") through toDatastorePath and toOsPath. openFolder builds file URLs
 * from the first datacenter found and the session cookie. login chooses what to build:
 * ContainerItem for vSphere hosts, this class otherwise.
 */
package com.ixdaria.exchange;

import com.vmware.vim25.InvalidLogin;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.VirtualMachinePowerState;
import com.vmware.vim25.mo.ComputeResource;
import com.vmware.vim25.mo.Datacenter;
import com.vmware.vim25.mo.Datastore;
import com.vmware.vim25.mo.Folder;
import com.vmware.vim25.mo.InventoryNavigator;
import com.vmware.vim25.mo.ManagedEntity;
import com.vmware.vim25.mo.ServiceInstance;
import com.vmware.vim25.mo.Task;
import com.vmware.vim25.mo.VirtualMachine;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * A logged-in connection to a VMware host (ESX, ESXi, vCenter or VMware Server) through the
 * vSphere web service, with its datastore files reached over the host's /folder HTTP interface.
 * Workstation, Player and Fusion keep their VMs in local folders, which are used directly.
 */
public class VmwareConnection
{
    /**
     * Null on a local connection. Methods that use it without checking isLocal (toVirtualMachine,
     * getDatacenter, findDatastore, openFolder, getVms) need a remote connection.
     */
    protected ServiceInstance serviceInstance;
    protected String hostName;
    protected VmwareUtil platform;

    /**
     * Instances come from login or from subclasses.
     */
    protected VmwareConnection(ServiceInstance serviceInstance, String hostName, VmwareUtil platform)
    {
        this.serviceInstance = serviceInstance;
        this.hostName = hostName;
        this.platform = platform;
    }

    /**
     * Logs in to the host's web service at url. A local platform needs no login. A refused
     * login is reported as a VmException naming the host and user.
     */
    public static VmwareConnection login(String host, String user, String password, String url, String version,
        Object context, VmwareUtil platform) throws VmException
    {
        // A local platform gets a connection with no service instance, so user, password and url
        // are not used. A null platform always goes on to log in.
        if (platform != null && !platform.canUnregister())
        {
            return new VmwareConnection(null, host, platform);
        }
        try
        {
            ServiceInstance si = new ServiceInstance(new URL(url), user, password, false);
            // Callers receive the ContainerItem typed as VmwareConnection. Which class they get
            // depends only on isVsphereHost(version).
            return isVsphereHost(version) ? new ContainerItem(si, host, platform) : new VmwareConnection(si, host, platform);
        }
        catch (InvalidLogin e)
        {
            // InvalidLogin must be caught before Exception: it is a subclass, so a general catch
            // placed first would make this branch unreachable.
            throw new VmException("Cannot log in to " + host + " as " + user, e);
        }
        catch (Exception e)
        {
            throw new VmException("Cannot connect to " + host + ": " + e.getMessage(), e);
        }
    }

    public static VmwareConnection connect(String host, String port, String auth, String user, String password,
        ProgressListener listener, VmwareUtil platform) throws VmException
    {
        // The version is fixed and ends in "_V2". The listener goes in as login's context
        // argument.
        return login(host, user, password, toServiceUrl(host, port, auth), "APPVERSION_VCENTER_V2", listener, platform);
    }

    public static String toServiceUrl(String host, String port, String scheme)
    {
        String h = host.indexOf("://") < 0 ? host : host.substring(host.indexOf("://") + 3);
        return scheme + "://" + h + (port == null || "".equals(port) ? "" : ":" + port) + "/sdk";
    }

    /**
     * True for the VMware set type and for every VMware version code.
     */
    public static boolean isVmware(String platformOrVersion)
    {
        return "VMware Virtualization".equals(platformOrVersion) || VmwareUtil.parseVersion(platformOrVersion) != null;
    }

    public static boolean isVmwareType(String serverType)
    {
        return isVmware(serverType);
    }

    /**
     * ESXi and vCenter from version 2 on are vSphere hosts.
     */
    public static boolean isVsphereHost(String version)
    {
        VmwareUtil type = VmwareUtil.parseVersion(version);
        // The upper-case compare lets "_v2" match too.
        return (type == VmwareUtil.VM_ESXI || type == VmwareUtil.VM_VCENTER) && version.toUpperCase().endsWith("_V2");
    }

    public static boolean isUnsupportedVersion(String version)
    {
        return VmwareUtil.parseVersion(version) == null;
    }

    public String getHostName()
    {
        return hostName;
    }

    public VmwareUtil getPlatform()
    {
        return platform;
    }

    public VmwareUtil getHypervisor()
    {
        return platform;
    }

    public void disconnect()
    {
        // A local connection has no session to log out of.
        if (serviceInstance != null)
            serviceInstance.getServerConnection().logout();
    }

    public String getSeparator(AbstractVm vm)
    {
        // Datastore paths on the host always use "/", whatever the local OS uses.
        return isLocal() ? File.separator : "/";
    }

    public String normalizePath(String path)
    {
        // For example, "vm1\vm1.vmx" becomes "vm1/vm1.vmx" on a remote host.
        return isLocal() ? path : path.replace('\\', '/');
    }

    /**
     * "/vmfs/volumes/ds1/vm1/vm1.vmx" gives "[ds1] vm1/vm1.vmx"; other paths come back unchanged.
     */
    public String toDatastorePath(String osPath)
    {
        String prefix = "/vmfs/volumes/";
        if (isLocal() || !osPath.startsWith(prefix))
            return osPath;
        String rest = osPath.substring(prefix.length());
        int i = rest.indexOf('/');
        // A bare "/vmfs/volumes/ds1" with no slash after the name gives "[ds1]".
        return i < 0 ? "[" + rest + "]" : "[" + rest.substring(0, i) + "] " + rest.substring(i + 1);
    }

    /**
     * "[ds1] vm1/vm1.vmx" gives "/vmfs/volumes/ds1/vm1/vm1.vmx"; other paths come back unchanged.
     */
    public String toOsPath(String datastorePath)
    {
        if (isLocal() || !datastorePath.startsWith("["))
            return datastorePath;
        int i = datastorePath.indexOf(']');
        // For "[ds1] vm1/vm1.vmx", i is 4, the name is "ds1", and trim drops the space before
        // "vm1/vm1.vmx".
        return "/vmfs/volumes/" + datastorePath.substring(1, i) + "/" + datastorePath.substring(i + 1).trim();
    }

    /**
     * The .vmx of a VM folder is named after the folder.
     */
    public String resolveVmxPath(String folder)
    {
        String dir = normalizePath(folder);
        // Trailing separators are stripped so that the last segment is the folder name.
        while (dir.endsWith("/") || dir.endsWith(File.separator))
            dir = dir.substring(0, dir.length() - 1);
        String name = dir.substring(Math.max(dir.lastIndexOf('/'), dir.lastIndexOf(File.separatorChar)) + 1);
        int bracket = name.indexOf("] ");
        // A folder at a datastore root has no "/", so the segment still carries its prefix. "[ds1]
        // vm1" leaves "vm1" and gives "[ds1] vm1/vm1.vmx", while "[ds1] vms/vm1/" gives "[ds1]
        // vms/vm1/vm1.vmx".
        if (bracket >= 0)
            name = name.substring(bracket + 2);
        return dir + (isLocal() ? File.separator : "/") + name + ".vmx";
    }

    /**
     * Returns null when no VM has this BIOS uuid.
     */
    public AbstractVm findVm(String uuid) throws VmException
    {
        if (isLocal() || uuid == null)
            return null;
        try
        {
            // A null datacenter searches the whole inventory, and true asks for a VM. The wrapper
            // is loaded before the caller gets it.
            VirtualMachine vm = (VirtualMachine) serviceInstance.getSearchIndex().findByUuid(null, uuid, true);
            if (vm == null)
                return null;
            AbstractVm found = new RemoteVm(vm.getConfig().getFiles().getVmPathName(), this, vm, null);
            found.loadParameters();
            return found;
        }
        catch (IOException e)
        {
            throw new VmException(e.getMessage(), e);
        }
    }

    /**
     * A VM with a pending question or a disconnected host cannot be touched.
     */
    public void waitForReady(AbstractVm vm) throws VmException
    {
        VirtualMachine v = toVirtualMachine(vm);
        // A pending question is reported before the connection state, using the question's own
        // text.
        if (v.getRuntime().getQuestion() != null)
            throw new VmException(v.getRuntime().getQuestion().getText());
        if (!"connected".equals(v.getRuntime().getConnectionState().toString()))
            throw new VmException("VM is " + v.getRuntime().getConnectionState());
    }

    public boolean isPoweredOn(AbstractVm vm) throws VmException
    {
        return toVirtualMachine(vm).getRuntime().getPowerState() == VirtualMachinePowerState.poweredOn;
    }

    /**
     * Asks the guest to shut down and waits up to five minutes for the VM to be powered off.
     */
    public void shutdownGuest(AbstractVm vm) throws VmException, InterruptedException
    {
        VirtualMachine v = toVirtualMachine(vm);
        try
        {
            v.shutdownGuest();
        }
        catch (IOException e)
        {
            throw new VmException(e.getMessage(), e);
        }
        // Polls once a second for at most 300 tries, about five minutes.
        for (int i = 0; i < 300 && v.getRuntime().getPowerState() != VirtualMachinePowerState.poweredOff; i++)
            new Sleeper().sleep(1000L);
        // Checked again because the loop also ends when the tries run out.
        if (v.getRuntime().getPowerState() != VirtualMachinePowerState.poweredOff)
            throw new VmException("VM is still powered on");
    }

    public void unregister(AbstractVm vm) throws VmException
    {
        try
        {
            // The reference is built from entityId, with no lookup first.
            toVirtualMachine(vm).unregisterVM();
        }
        catch (IOException e)
        {
            throw new VmException(e.getMessage(), e);
        }
    }

    /**
     * Drops the VM registered from this .vmx or folder, if any, from the inventory.
     */
    public void unregisterVm(String vmPath) throws VmException
    {
        if (isLocal())
            return;
        try
        {
            // A folder path is first turned into its .vmx and then into datastore form for the
            // search. If no VM matches, nothing is changed.
            String path = vmPath.endsWith(".vmx") ? vmPath : resolveVmxPath(vmPath);
            VirtualMachine vm = serviceInstance.getSearchIndex().findByDatastorePath(getDatacenter(), toDatastorePath(path));
            if (vm != null)
                vm.unregisterVM();
        }
        catch (IOException e)
        {
            throw new VmException(e.getMessage(), e);
        }
    }

    /**
     * Registers the .vmx in the datacenter's VM folder, on the first host's resource pool.
     */
    public void addToInventory(String vmxPath) throws VmException
    {
        try
        {
            Datacenter dc = getDatacenter();
            // Takes the first compute resource under the first datacenter's host folder. Its pool
            // receives the VM.
            ComputeResource cr = (ComputeResource) new InventoryNavigator(dc.getHostFolder()).searchManagedEntities("ComputeResource")[0];
            Task task = dc.getVmFolder().registerVM_Task(toDatastorePath(vmxPath), null, false, cr.getResourcePool(), null);
            // Blocks until the task ends. A result other than success is reported with the task's
            // error message.
            if (!Task.SUCCESS.equals(task.waitForTask()))
                throw new VmException("Cannot register " + vmxPath + ": " + task.getTaskInfo().getError().getLocalizedMessage());
        }
        catch (VmException e)
        {
            // Rethrown as it is, so the general catch below does not wrap it a second time.
            throw e;
        }
        catch (Exception e)
        {
            throw new VmException("Cannot register " + vmxPath + ": " + e.getMessage(), e);
        }
    }

    public boolean hasDatastore(String name) throws VmException
    {
        // A local connection reports every datastore as present without any lookup.
        return isLocal() || findDatastore(name) != null;
    }

    /**
     * Lets the host see files uploaded into the folder.
     */
    public void refreshDatastore(String datastorePath) throws VmException
    {
        if (isLocal() || !datastorePath.startsWith("["))
            return;
        // The datastore name sits between "[" and "]". An unknown datastore is skipped and no
        // error is raised.
        Datastore ds = findDatastore(datastorePath.substring(1, datastorePath.indexOf(']')));
        try
        {
            if (ds != null)
                ds.refreshDatastore();
        }
        catch (IOException e)
        {
            throw new VmException(e.getMessage(), e);
        }
    }

    public long getFileSize(String path) throws IOException
    {
        // The remote size comes from a HEAD request's Content-Length, which gives -1 when the
        // header is absent.
        return isLocal() ? new File(path).length() : openFolder(path, "HEAD").getContentLengthLong();
    }

    public long getFileTime(String path) throws IOException
    {
        // HttpURLConnection.getLastModified gives 0 when the host sends no Last-Modified header.
        return isLocal() ? new File(path).lastModified() : openFolder(path, "HEAD").getLastModified();
    }

    /**
     * Datastore files keep the time of their upload; only local files take the backed-up time.
     */
    public void setModifiedTime(String path, long timestamp)
    {
        if (isLocal())
            new File(path).setLastModified(timestamp);
    }

    public InputStream openInputStream(String path) throws IOException
    {
        return isLocal() ? new FileInputStream(path) : openFolder(path, "GET").getInputStream();
    }

    /**
     * Writes a file into the VM folder: a PUT to the host's datastore folder, or a local file.
     */
    public OutputStream openFileStream(String path, Object attributes) throws IOException
    {
        if (isLocal())
            return new FileOutputStream(path);
        final HttpURLConnection c = openFolder(path, "PUT");
        c.setDoOutput(true);
        // Chunked mode streams the body in 64 KiB chunks, so large disk files are not held in
        // memory before sending.
        c.setChunkedStreamingMode(64 * 1024);
        c.setRequestProperty("Content-Type", "application/octet-stream");
        return new FilterOutputStream(c.getOutputStream())
        {
            @Override
            public void write(byte[] b, int off, int len) throws IOException
            {
                // Passes the whole block on at once. The default FilterOutputStream version writes
                // one byte at a time.
                out.write(b, off, len);
            }

            @Override
            public void close() throws IOException
            {
                super.close();
                // The host's answer to the PUT is only read here, so a failed upload shows up when
                // the stream is closed. A caller that never closes the stream never sees the
                // failure.
                int code = c.getResponseCode();
                if (code / 100 != 2)
                    throw new IOException("Upload of " + c.getURL().getPath() + " failed: " + code + " " + c.getResponseMessage());
            }
        };
    }

    protected boolean isLocal()
    {
        return serviceInstance == null;
    }

    protected VirtualMachine toVirtualMachine(AbstractVm vm)
    {
        // Builds a reference of type VirtualMachine from the VM's entityId.
        ManagedObjectReference mor = new ManagedObjectReference();
        mor.setType("VirtualMachine");
        mor.setVal(vm.entityId);
        return new VirtualMachine(serviceInstance.getServerConnection(), mor);
    }

    protected Datacenter getDatacenter() throws IOException
    {
        // Only the first datacenter in the inventory is used, by unregisterVm, addToInventory and
        // openFolder.
        return (Datacenter) new InventoryNavigator(serviceInstance.getRootFolder()).searchManagedEntities("Datacenter")[0];
    }

    protected Datastore findDatastore(String name) throws VmException
    {
        try
        {
            // Searches by name from the root folder. No match returns null.
            return (Datastore) new InventoryNavigator(serviceInstance.getRootFolder()).searchManagedEntity("Datastore", name);
        }
        catch (IOException e)
        {
            throw new VmException(e.getMessage(), e);
        }
    }

    /**
     * "[ds1] vm1/vm1.vmx" is https://host/folder/vm1/vm1.vmx?dcPath=dc&amp;dsName=ds1, sent with the
     * session cookie.
     */
    protected HttpURLConnection openFolder(String datastorePath, String method) throws IOException
    {
        // Takes either form: "/vmfs/volumes/ds1/vm1/vm1.vmx" and "[ds1] vm1/vm1.vmx" both reach
        // the same URL.
        String path = toDatastorePath(normalizePath(datastorePath));
        int i = path.indexOf(']');
        String ds = path.substring(1, i);
        URL base = serviceInstance.getServerConnection().getUrl();
        // The URL keeps the protocol, host and port of the web service URL the session logged in
        // to.
        URL url = new URL(base.getProtocol(), base.getHost(), base.getPort(), "/folder/" + encodePath(path.substring(i + 1).trim())
            + "?dcPath=" + URLEncoder.encode(getDatacenter().getName(), "UTF-8") + "&dsName=" + URLEncoder.encode(ds, "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        c.setRequestMethod(method);
        // The session cookie lets the /folder request run as the logged-in user.
        c.setRequestProperty("Cookie", serviceInstance.getServerConnection().getSessionStr());
        return c;
    }

    private static String encodePath(String path) throws IOException
    {
        // The -1 limit keeps empty segments, so leading, doubled and trailing slashes survive.
        String[] parts = path.split("/", -1);
        StringBuilder sb = new StringBuilder();
        for (int j = 0; j < parts.length; j++)
        {
            if (j > 0)
                sb.append('/');
            // URLEncoder does form encoding, where a space becomes "+". Path segments need "%20",
            // so "my vm/a b.vmdk" becomes "my%20vm/a%20b.vmdk".
            sb.append(URLEncoder.encode(parts[j], "UTF-8").replace("+", "%20"));
        }
        return sb.toString();
    }

    /**
     * The virtual machines of the host (the source picker's list for a host without folders).
     */
    public ArrayList getVms() throws IOException
    {
        ArrayList vms = new ArrayList();
        // Every VirtualMachine in the inventory becomes a NamedNode with no container and this
        // connection's host name.
        ManagedEntity[] list = new InventoryNavigator(serviceInstance.getRootFolder()).searchManagedEntities("VirtualMachine");
        for (int i = 0; list != null && i < list.length; i++)
            vms.add(new NamedNode(null, list[i].getName(), hostName, list[i]));
        return vms;
    }
}
