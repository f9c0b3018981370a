/*
 * Lists the vSphere inventory a VM can be restored into and marks each item with a
 * HostValidationResult. getClusters searches every compute resource under the container's root
 * folder and rates each from its hosts; getHosts, getPools and getStorages then drill into one
 * chosen cluster or host by resolving its ManagedRef against the container's service instance.
 * Every item becomes a ManagedRef carrying type, id, name, an inventory path and its status. load
 * only records the original host for getOriginalHost.
 */
package com.ixdaria.exchange;

import com.vmware.vim25.mo.ComputeResource;
import com.vmware.vim25.mo.Datastore;
import com.vmware.vim25.mo.HostSystem;
import com.vmware.vim25.mo.InventoryNavigator;
import com.vmware.vim25.mo.ManagedEntity;
import com.vmware.vim25.mo.ResourcePool;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The places of a vSphere container a VM can be restored to: its clusters (compute resources),
 * their hosts, and each host's resource pools and datastores.
 */
public class VmCatalog
{
    private ContainerItem container;
    private ManagedRef originalHost;

    public VmCatalog(ContainerItem container)
    {
        this.container = container;
    }

    /**
     * The name a restored VM gets by default: the last part of its backed-up folder path.
     */
    public String getInventoryName(String folderPath)
    {
        // Backslashes become slashes first, so "VMs\\web01" and "VMs/web01" both give "web01";
        // with no slash lastIndexOf gives -1 and the whole string is returned, and null gives "".
        String path = folderPath == null ? "" : folderPath.replace('\\', '/');
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * Remembers the host the VM was backed up from.
     */
    public void load(ManagedRef hostRef)
    {
        originalHost = hostRef;
    }

    public ManagedRef getOriginalHost()
    {
        return originalHost;
    }

    public ArrayList<ManagedRef> getClusters()
    {
        ArrayList<ManagedRef> result = new ArrayList<ManagedRef>();
        try
        {
            ManagedEntity[] crs = new InventoryNavigator(container.getRootFolder()).searchManagedEntities("ComputeResource");
            for (ManagedEntity e : crs)
            {
                ArrayList<ManagedRef> hosts = toHosts(((ComputeResource) e).getHosts());
                boolean anyUsable = false;
                for (ManagedRef h : hosts)
                    anyUsable |= h.isUsable();
                // A cluster is Valid when at least one host is usable; e.g. one NotAccessible and
                // one Valid host gives Valid, hosts that are all unusable give
                // ClusterAllHostsNotSupport, and no hosts gives ClusterNoHost.
                HostValidationResult status = hosts.isEmpty() ? HostValidationResult.ClusterNoHost
                    : anyUsable ? HostValidationResult.Valid : HostValidationResult.ClusterAllHostsNotSupport;
                result.add(toRef(e, status, hosts.toArray(new ManagedRef[hosts.size()])));
            }
        }
        catch (IOException e)
        {
            // Any failure yields null rather than a partial list, so callers must tell null
            // (failure) from an empty list (no clusters).
            return null;
        }
        return result;
    }

    public ArrayList<ManagedRef> getHosts(ManagedRef cluster)
    {
        return toHosts(((ComputeResource) cluster.resolve(container.getServiceInstance())).getHosts());
    }

    public ArrayList getPools(ManagedRef host)
    {
        ArrayList<ManagedRef> result = new ArrayList<ManagedRef>();
        HostSystem h = (HostSystem) host.resolve(container.getServiceInstance());
        try
        {
            // Pools come from the host's parent compute resource, so every host of one cluster
            // lists the same pool tree, starting at its root pool.
            addPool(result, ((ComputeResource) h.getParent()).getResourcePool());
        }
        catch (IOException e)
        {
            return null;
        }
        return result;
    }

    /**
     * Datastores the host can reach; an NFS one it cannot reach is told apart.
     */
    public ArrayList<ManagedRef> getStorages(ManagedRef host)
    {
        ArrayList<ManagedRef> result = new ArrayList<ManagedRef>();
        try
        {
            Datastore[] stores = ((HostSystem) host.resolve(container.getServiceInstance())).getDatastores();
            for (int i = 0; stores != null && i < stores.length; i++)
            {
                // An accessible datastore is Valid whatever its type; an inaccessible NFS one gets
                // NfsDatastoreNotSupport and any other inaccessible one NotAccessible.
                HostValidationResult status = stores[i].getSummary().isAccessible() ? HostValidationResult.Valid
                    : "NFS".equals(stores[i].getSummary().getType()) ? HostValidationResult.NfsDatastoreNotSupport
                    : HostValidationResult.NotAccessible;
                result.add(toRef(stores[i], status, null));
            }
        }
        catch (IOException e)
        {
            return null;
        }
        return result;
    }

    private void addPool(ArrayList<ManagedRef> result, ResourcePool pool) throws IOException
    {
        // Depth-first with the parent before its children, so the root pool comes first and each
        // pool is followed by its whole subtree.
        result.add(toRef(pool, HostValidationResult.Valid, null));
        ResourcePool[] children = pool.getResourcePools();
        for (int i = 0; children != null && i < children.length; i++)
            addPool(result, children[i]);
    }

    /**
     * A host must be connected and run ESX 4 or later.
     */
    private ArrayList<ManagedRef> toHosts(HostSystem[] hosts)
    {
        ArrayList<ManagedRef> result = new ArrayList<ManagedRef>();
        for (int i = 0; hosts != null && i < hosts.length; i++)
        {
            // Without a config the version is null, which a connected host turns into
            // HostNotSupport.
            String version = hosts[i].getConfig() != null ? hosts[i].getConfig().getProduct().getVersion() : null;
            // Connection is checked first, so a disconnected host is NotAccessible whatever its
            // version; the version test is a string compare, so "3.5" fails and "4.0" or "5.5"
            // pass.
            HostValidationResult status = !"connected".equals(hosts[i].getRuntime().getConnectionState().toString())
                ? HostValidationResult.NotAccessible
                : version == null || version.compareTo("4") < 0 ? HostValidationResult.HostNotSupport : HostValidationResult.Valid;
            result.add(toRef(hosts[i], status, null));
        }
        return result;
    }

    private static ManagedRef toRef(ManagedEntity e, HostValidationResult status, ManagedRef[] children)
    {
        return new ManagedRef(e.getMOR().getType(), e.getMOR().getVal(), e.getName(), path(e), status, children);
    }

    private static String path(ManagedEntity e)
    {
        String path = e.getName();
        // Stops before the topmost ancestor, leaving the root's name out: "ds1" under "dc1" under
        // the root gives "dc1/ds1", since the loop ends when p is the root.
        for (ManagedEntity p = e.getParent(); p != null && p.getParent() != null; p = p.getParent())
            path = p.getName() + "/" + path;
        return path;
    }
}
