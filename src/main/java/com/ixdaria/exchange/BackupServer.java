package com.ixdaria.exchange;

import com.ixdaria.obc.core.ObcSession;

import java.io.File;
import java.util.ArrayList;

/**
 * One backup set as the restore wizard browses it on the backup server, with the selection made
 * there: the entries picked (files, which go to the server as S1, S2, ...) and the entries left
 * out below them (directories, sent as D1, D2, ...), the file filters, and the backup job the view
 * is limited to ("" for all jobs).
 */
public class BackupServer implements Cloneable
{
    protected ObcSession session;
    protected String backupSetId;
    protected String backupJob = "";
    protected String filter = "";
    protected boolean permissions = false;
    protected ArrayList files = new ArrayList();
    protected ArrayList directories = new ArrayList();
    protected ArrayList filters = new ArrayList();

    public BackupServer(ObcSession session, String backupSetId)
    {
        this.session = session;
        this.backupSetId = backupSetId == null ? "" : backupSetId;
    }

    @Override
    public Object clone()
    {
        BackupServer copy = new BackupServer(session, backupSetId);
        copy.backupJob = backupJob;
        copy.filter = filter;
        copy.permissions = permissions;
        copy.files = new ArrayList(files);
        copy.directories = new ArrayList(directories);
        copy.filters = new ArrayList(filters);
        return copy;
    }

    /**
     * Two entries are the same node when they have the same path in the same job version.
     */
    public static boolean isSameNode(NodeData a, NodeData b)
    {
        if (a == null || b == null)
            return a == b;
        return StringUtil.isEqual(a.getName(), b.getName()) && StringUtil.isEqual(a.getJobVersion(), b.getJobVersion());
    }

    /**
     * The backup set in the user's profile, or null when the profile has none with this id.
     */
    public BackupSetInfo getInfo()
    {
        UserProfile profile = session == null ? null : session.getProfile();
        return profile == null ? null : profile.findInfo(backupSetId);
    }

    private String info(String name)
    {
        BackupSetInfo info = getInfo();
        return info == null ? "" : info.get(name);
    }

    public String getBackupSetId()
    {
        return backupSetId;
    }

    public String getId()
    {
        return backupSetId;
    }

    /**
     * The set is what the server knows this view by: its id.
     */
    /**
     * The session the set was opened in.
     */
    public SessionInfo getSessionInfo()
    {
        return session;
    }

    public String getServerName()
    {
        return backupSetId;
    }

    public String getHost()
    {
        return backupSetId;
    }

    public String getDestinationId()
    {
        return info("DESTINATION_ID");
    }

    public String getName()
    {
        BackupSetInfo info = getInfo();
        return info == null ? backupSetId : info.getName();
    }

    public String getBackupSetName()
    {
        return getName();
    }

    public String getServerType()
    {
        BackupSetInfo info = getInfo();
        return info == null ? "FILE" : info.getSourceType();
    }

    public String getSetType()
    {
        return getServerType();
    }

    public String getType()
    {
        return getServerType();
    }

    public String getBackupSetType()
    {
        return getServerType();
    }

    public String getPlatform()
    {
        return info("PLATFORM");
    }

    public String getPlatformName()
    {
        return getPlatform();
    }

    public String getApplicationVersion()
    {
        return info("APP_VERSION");
    }

    public String getFolderPath()
    {
        return info("FOLDER_PATH");
    }

    /**
     * The set's folder on this machine, where a VMware set restored to this machine is written.
     */
    public File getDestination()
    {
        return new File(getFolderPath());
    }

    public String getMailboxPath()
    {
        return info("MAILBOX_PATH");
    }

    public String getPathEncoding()
    {
        return info("PATH_ENCODING");
    }

    public String getServerDn()
    {
        return info("SERVER_DN");
    }

    public String getBackupJob()
    {
        return backupJob;
    }

    public String getBackupJobId()
    {
        return backupJob;
    }

    public String getJobName()
    {
        return backupJob;
    }

    /**
     * Limits the view to the files as they were after the job ("" shows all).
     */
    public void setBackupJob(String backupJob)
    {
        this.backupJob = backupJob == null ? "" : backupJob;
    }

    public void setFilter(String filter)
    {
        setBackupJob(filter);
        this.filter = filter == null ? "" : filter;
    }

    public void setPermissions(boolean permissions)
    {
        this.permissions = permissions;
    }

    public boolean isPermissions()
    {
        return permissions;
    }

    /**
     * The client's working folder for this set: temp/&lt;set id&gt; in the client's home.
     */
    public File getWorkingDir()
    {
        File home = session == null ? new File(System.getProperty("java.io.tmpdir")) : session.getTempDir();
        return new File(home, backupSetId);
    }

    public File getOutputDir()
    {
        return getWorkingDir();
    }

    public File getDataDir()
    {
        return getWorkingDir();
    }

    public File getTempDir()
    {
        return new File(getWorkingDir(), "tmp");
    }

    public File getIndexDir()
    {
        return new File(getWorkingDir(), "index");
    }

    public File getIpcHome()
    {
        return new File(getWorkingDir(), "ipc");
    }

    public File getLogPath()
    {
        File home = session == null ? new File(System.getProperty("java.io.tmpdir")) : session.getLogDir();
        return new File(home, backupSetId);
    }

    public ArrayList getFiles()
    {
        return files;
    }

    public void setFiles(ArrayList files)
    {
        this.files = files;
    }

    public ArrayList getSelectedItems()
    {
        return files;
    }

    public ArrayList getSelections()
    {
        return files;
    }

    public void setSelections(ArrayList files)
    {
        this.files = files;
    }

    public ArrayList getSourceItems()
    {
        return files;
    }

    public ArrayList getDirectories()
    {
        return directories;
    }

    public void setDirectories(ArrayList directories)
    {
        this.directories = directories;
    }

    public ArrayList getSelectedDisks()
    {
        return directories;
    }

    public ArrayList getSelectedPaths()
    {
        return directories;
    }

    public ArrayList getExclusions()
    {
        return directories;
    }

    public void setExclusions(ArrayList directories)
    {
        this.directories = directories;
    }

    public ArrayList getDestinationItems()
    {
        return directories;
    }

    public ArrayList getFilters()
    {
        return filters;
    }

    public void setFilters(ArrayList filters)
    {
        this.filters = filters;
    }

    private static boolean contains(ArrayList list, NodeData node)
    {
        for (int i = 0; i < list.size(); i++)
            if (isSameNode((NodeData) list.get(i), node))
                return true;
        return false;
    }

    /**
     * Whether the entry is picked: itself or a folder above it, and not left out below that.
     */
    public boolean isSelected(NodeData node)
    {
        for (NodeData n = node; n != null; n = n.getParent())
        {
            if (contains(directories, n))
                return false;
            if (contains(files, n))
                return true;
        }
        return false;
    }

    public boolean isDirectory(NodeData node)
    {
        return node != null && node.isDirectory();
    }

    public boolean isHidden(NodeData node)
    {
        String name = node == null ? null : node.getFileName();
        return name != null && name.startsWith(".");
    }

    /**
     * A folder holds entries and a stored file its data: neither counts as empty, so either can be
     * marked.
     */
    public boolean hasChildren(NodeData node)
    {
        return node != null && (node.isDirectory() || node.isFile());
    }

    public boolean isAccessible(NodeData node)
    {
        return node != null && node.exists();
    }

    public boolean canBackup(String path)
    {
        BackupSetInfo info = getInfo();
        return info != null && info.containsFile(path);
    }

    public boolean canRestore(String path)
    {
        return path != null;
    }

    /**
     * A click on the entry's box: checks that it may be picked (an entry of an application set
     * needs the set enabled), then picks it or, when picked, unpicks it (below a picked folder it
     * is left out instead).
     */
    public void validate(NodeData node) throws ExplorerException
    {
        BackupSetInfo info = getInfo();
        if (node != null && node.requiresEnabledBackupSet() && info != null && !info.isEnabled())
            throw new ExplorerException(UiResources.resources.getString("BACKUP_SET_DISABLED"));
        if (node == null)
            return;
        boolean picked = isSelected(node);
        if (!remove(picked ? files : directories, node) || isSelected(node) == picked)
            (picked ? directories : files).add(node);
    }

    private static boolean remove(ArrayList list, NodeData node)
    {
        for (int i = 0; i < list.size(); i++)
        {
            if (isSameNode((NodeData) list.get(i), node))
            {
                list.remove(i);
                return true;
            }
        }
        return false;
    }

    /**
     * Backed-up entries cannot be opened from the server view.
     */
    public void open(NodeData node) throws ExplorerException
    {
        throw new ExplorerException(UiResources.resources.getString("CANNOT_OPEN_BACKUP_FILE"));
    }

    public void preview(NodeData node) throws ExplorerException
    {
        open(node);
    }

    @Override
    public String toString()
    {
        return getName();
    }

    /**
     * The platform the VMware code tests: the set's source type ("VMware Virtualization").
     */
    public String getVmPlatform()
    {
        return getServerType();
    }

    /**
     * The VMware host type and version the set was backed up from (e.g. "VMware ESXi_V2").
     */
    public String getVmVersion()
    {
        return getApplicationVersion();
    }

    /**
     * The set as a virtual machine restore sees it (name, host, platform, version, folder).
     */
    public VirtualMachineInfo getVirtualMachineInfo()
    {
        BackupSetInfo info = getInfo();
        return info == null ? null : new VirtualMachineInfo(info, getFolderPath());
    }

    /**
     * A temporary set made for this restore, which the VMware restore removes before it starts;
     * the wizard makes none, so there is none to remove.
     */
    public BackupSetInfo getTempBackupSet()
    {
        return null;
    }

    /**
     * The selected entries that are virtual machines (an alternate VMware restore takes one).
     */
    public ArrayList getSelectedVms()
    {
        ArrayList vms = new ArrayList();
        for (int i = 0; i < files.size(); i++)
        {
            NodeData node = (NodeData) files.get(i);
            if (VmNodeType.Vm.toString().equals(node.getNodeType()) || VmNodeType.VddkVm.toString().equals(node.getNodeType()))
                vms.add(node);
        }
        return vms;
    }

    /**
     * Whether the entry is one of the selected virtual machines or lies below one.
     */
    public boolean containsVm(NodeData node)
    {
        ArrayList vms = getSelectedVms();
        for (int i = 0; i < vms.size(); i++)
        {
            NodeData vm = (NodeData) vms.get(i);
            if (isSameNode(vm, node) || TreeBrowserPanel.isPathPrefix(vm.getFullPath(), node.getFullPath()))
                return true;
        }
        return false;
    }
}
