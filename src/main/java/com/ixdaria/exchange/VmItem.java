package com.ixdaria.exchange;

import com.vmware.vim25.VirtualDevice;
import com.vmware.vim25.VirtualDisk;
import com.vmware.vim25.VirtualDiskRawDiskMappingVer1BackingInfo;
import com.vmware.vim25.VirtualMachinePowerState;
import com.vmware.vim25.mo.ManagedEntity;
import com.vmware.vim25.mo.VirtualMachine;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * A virtual machine: either one backed up (read from its backup metadata, with the VM of the same
 * uuid on the target, if any) or one that exists on the host (read from vSphere). Restoring it
 * registers its .vmx, uploaded into its datastore folder, in a VM folder and resource pool.
 */
public class VmItem extends NamedNode
{
    /**
     * "vm-000001.vmdk", "vm-000001-delta.vmdk", "vm-delta.vmdk": snapshot and delta disks.
     */
    private static final Pattern deltaNamePattern = Pattern.compile(".*-(\\d{6}(-delta)?|delta)\\.vmdk");

    protected VirtualMachine vm;
    protected NameUtils nameBinding;
    protected VmOptions options;
    protected String uuid;
    /**
     * The .vmx in datastore form, e.g. "[ds1] vm1/vm1.vmx".
     */
    protected String path;
    protected ArrayList disks = null;

    protected VmItem(NameUtils nameBinding, VirtualMachine vmRef, VmOptions opts)
    {
        super(nameBinding.getContainer(), NameUtils.normalizeName(vmRef.getName()),
            nameBinding.getContainer().getHostName(), vmRef);
        this.nameBinding = nameBinding;
        this.vm = vmRef;
        this.options = opts;
        this.uuid = vmRef.getConfig().getUuid();
        this.path = vmRef.getConfig().getFiles().getVmPathName();
        addKeys(true, false, options.keys);
    }

    /**
     * A VM known only by the record of its backup: its name, the host it ran on and its flags.
     */
    VmItem(NameUtils nameBinding, short path, int flags, int type, String parent, byte[] fullname)
    {
        super(nameBinding.getContainer(), new String(fullname), parent, null);
        this.nameBinding = nameBinding;
        this.options = VmOptions.create();
    }

    /**
     * A backed-up VM from its metadata (vmName, uuid, vmFolderPhysical, host).
     */
    public VmItem(NameUtils nameBinding, Map meta)
    {
        super(nameBinding.getContainer(), (String) meta.get("vmName"), (String) meta.get("host"), null);
        this.nameBinding = nameBinding;
        this.options = VmOptions.create();
        this.uuid = (String) meta.get("uuid");
        String folder = (String) meta.get("vmFolderPhysical");
        String dir = folder.substring(folder.indexOf(']') + 1).trim();
        this.path = folder + "/" + dir.substring(dir.lastIndexOf('/') + 1) + ".vmx";
        this.vm = container.findVmByUuid(uuid);
        this.entity = vm;
    }

    public String getUuid()
    {
        return uuid;
    }

    public String getPath()
    {
        return path;
    }

    /**
     * The datastore name, from the .vmx path.
     */
    public String getDatastore()
    {
        return path.substring(1, path.indexOf(']'));
    }

    public ResourceRef getSourceRef()
    {
        return new ResourceRef(container.getHostName(), container.getRootFolder());
    }

    public ResourceRef getTargetRef()
    {
        return new ResourceRef(hostName, container.findHost(hostName));
    }

    public String getPlacementHint()
    {
        return hostName;
    }

    /**
     * The place the VM goes to, or null when any part of it was not found.
     */
    public String getRestoreLocation(String location, ManagedEntity folder, ManagedEntity host, ManagedEntity pool, ManagedEntity datastore)
    {
        if (folder == null || host == null || pool == null || datastore == null)
            return null;
        return location + " (" + host.getName() + ", " + datastore.getName() + ")";
    }

    @Override
    public ManagedEntity getTargetFolder()
    {
        return container.getVmFolder();
    }

    @Override
    public ManagedEntity getTargetPool()
    {
        return container.findPool(container.findHost(hostName));
    }

    @Override
    public boolean isSkippable()
    {
        return false;
    }

    @Override
    public boolean canRemove()
    {
        return true;
    }

    @Override
    public boolean isRestorable()
    {
        return true;
    }

    public boolean isDeltaName(String name)
    {
        return name != null && deltaNamePattern.matcher(name).matches();
    }

    /**
     * Files named after the VM ("vm1.vmx", "vm1-000001.vmdk") carry its uuid and disk names.
     */
    public boolean isStandardName(String name)
    {
        return name != null && name.startsWith(originalName);
    }

    /**
     * Writes a copy of a descriptor file (.vmx or disk descriptor) with a new uuid, when asked,
     * and with every old path reference replaced by its new one.
     */
    public void prepareDisks(String source, String target, boolean newUuid, boolean remap, ArrayList oldRefs, ArrayList newRefs)
        throws IOException
    {
        BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(source), "UTF-8"));
        Writer out = null;
        try
        {
            out = new OutputStreamWriter(new FileOutputStream(target), "UTF-8");
            for (String line = in.readLine(); line != null; line = in.readLine())
            {
                if (newUuid && (line.startsWith("uuid.bios") || line.startsWith("uuid.location")))
                    continue;
                if (remap)
                    for (int i = 0; i < oldRefs.size(); i++)
                        line = line.replace((String) oldRefs.get(i), (String) newRefs.get(i));
                out.write(line);
                out.write("\n");
            }
        }
        finally
        {
            in.close();
            if (out != null)
                out.close();
        }
    }

    @Override
    public boolean restoreTo(ManagedEntity target, boolean replace, boolean overwrite)
    {
        return restoreTo(getTargetFolder(), getTargetPool(), overwrite);
    }

    /**
     * Registers the uploaded .vmx.
     */
    @Override
    public boolean restoreTo(ManagedEntity folder, ManagedEntity pool, boolean overwrite)
    {
        return container.registerVm(path, displayName, folder, pool, container.findHost(hostName));
    }

    @Override
    public boolean matchesEntity(ManagedEntity other)
    {
        return matches(other);
    }

    public ManagedEntityType getType()
    {
        return ManagedEntityType.VirtualMachine;
    }

    public String getTypeName()
    {
        return VmNodeType.Vm.toString();
    }

    public boolean matches(ManagedEntity other)
    {
        return other instanceof VirtualMachine && uuid != null && ((VirtualMachine) other).getConfig() != null
            && uuid.equals(((VirtualMachine) other).getConfig().getUuid());
    }

    /**
     * The VM properties read for the item.
     */
    protected void addKeys(boolean hostd, boolean document, ArrayList keys)
    {
        keys.add("name");
        keys.add("config.uuid");
        keys.add("runtime.powerState");
    }

    protected void copyOptionsTo(VmOptions target)
    {
        target.keys.addAll(options.keys);
    }

    public NameUtils getNameBinding()
    {
        return nameBinding;
    }

    public boolean isConnected()
    {
        return vm != null && "connected".equals(vm.getRuntime().getConnectionState().toString());
    }

    public boolean isTemplate()
    {
        return vm != null && vm.getConfig().isTemplate();
    }

    public VmPowerState getPowerState()
    {
        VirtualMachinePowerState s = vm.getRuntime().getPowerState();
        return s == VirtualMachinePowerState.poweredOn ? VmPowerState.PoweredOn
            : s == VirtualMachinePowerState.suspended ? VmPowerState.Suspended : VmPowerState.PoweredOff;
    }

    /**
     * Reads the VM's virtual disks as VDDK disk refs, by device key and backing file.
     */
    public void loadDisks()
    {
        disks = new ArrayList();
        VirtualDevice[] devices = vm.getConfig().getHardware().getDevice();
        for (int i = 0; devices != null && i < devices.length; i++)
        {
            if (devices[i] instanceof VirtualDisk)
            {
                com.vmware.vim25.VirtualDeviceFileBackingInfo backing = (com.vmware.vim25.VirtualDeviceFileBackingInfo) devices[i].getBacking();
                disks.add(new VddkDiskRef(container, devices[i].getKey(), backing.getFileName()));
            }
        }
    }

    public boolean hasRawDisk()
    {
        VirtualDevice[] devices = vm.getConfig().getHardware().getDevice();
        for (int i = 0; devices != null && i < devices.length; i++)
            if (devices[i] instanceof VirtualDisk && devices[i].getBacking() instanceof VirtualDiskRawDiskMappingVer1BackingInfo)
                return true;
        return false;
    }

    public Collection getDisks()
    {
        if (disks == null)
            loadDisks();
        return disks;
    }

    @Override
    public boolean equals(Object other)
    {
        return other instanceof VmItem && uuid != null && uuid.equals(((VmItem) other).uuid);
    }

    @Override
    public int hashCode()
    {
        return uuid == null ? 0 : uuid.hashCode();
    }
}
