/*
 * Restores a VMware backup set either onto a hypervisor or into a chosen local folder, as
 * isDefaultTarget decides. On the default target, vSphere sets are handed to VmwareRestoreTask;
 * other platforms are handled here by polling the restore node, taking each VMFOLDER_NODE entry as
 * the start of a VM (datastore check, replacing an existing VM) and its repeat as the end
 * (queueing registration), while the files in between go to RestoreFileSetTask. On a custom target
 * the parent class restores the files, getItemPath records each one, and the VM files are then
 * copied into a datastore-shaped layout under the destination. Failed logins re-prompt through
 * options.loginDialog.
 */
package com.ixdaria.exchange;

import com.ixdaria.obc.core.ObcRes;
import com.ixdaria.obc.core.ObcSession;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;

/**
 * Restore VM for VMWarebackup set
 */
public class RestoreVMwareCmd extends RestoreFilesCmd implements DateFormats
{

    /**
     * Every RestoreFile passed to getItemPath on a non-vSphere set, in call order; the
     * custom-target branch of restoreFiles reads it after the parent restore. The wrapper
     * synchronizes each single add and get.
     */
    private List entries = Collections.synchronizedList(new ArrayList(512));
    /**
     * Set only when a default-target restore of a vSphere set is handed off in restoreFiles.
     */
    protected VmwareRestoreTask context = null;
    /**
     * Created on first use in getItemPath and then reused, so its name cache lasts across files.
     */
    protected VmPathResolver pathResolver = null;
    ExecutionCallback hypervisor = null;
    ObcRes messages = resources;

    /**
     * restore vm for vmware backup set
     */
    public RestoreVMwareCmd(ObcSession obcSession, BackupServer serverIn, String backupSetIdIn, RestoreTarget targetIn, SyncOptions syncOptionsIn, EventBroadcaster eventBroadcasterIn, ExecutionCallback hypervisorIn) throws InvalidArchitectureException, ExchangeNotFoundException, VersionMismatchException, LibraryLoadException, ExchangeException2
    {
        super(obcSession, serverIn, backupSetIdIn, targetIn, syncOptionsIn, eventBroadcasterIn);
        hypervisor = hypervisorIn;
    }

    /**
     * Returns null when the backup set carries no VMware target info. Otherwise it retries the
     * login until it works: each VmException prompts for new credentials, only user and password
     * change between tries, and an empty answer (no dialog, or the abort option) logs the stop and
     * throws ObrException2.
     */
    protected VmwareConnection connect(VirtualMachineInfo vmInfo) throws ObrException2
    {
        VmwareConnection connection = null;

        AltRestoreTarget arTarget = vmInfo.getVmwareInfo();
        if (null == arTarget)
        {
            return connection;
        }

        String host = arTarget.getHost();
        String url = arTarget.getUrl();
        String path = arTarget.getPath();
        String user = arTarget.getUser();
        String passwd = arTarget.getPassword();
        String version = vmInfo.getVersion();

        boolean canLogin = false;
        while (!canLogin)
        {
            try
            {
                // Login vmware.
                connection = VmwareConnection.login(host, user, passwd, url, path, options.broadcaster, VmwareUtil.parseVersion(version));
                canLogin = true;
                break;
            }
            catch (VmException ex)
            {
                // Show Login UI if login failed.
                String title = options.resources.getString("VMWARE_LOGIN_FAILED_TITLE");
                String[] credential = promptCredentials(title);
                if (0 == credential.length)
                {
                    // Stop restore if pressed "Abort".
                    options.listener.logInfo(options.resources.getString("RESTORE_STOP_BY_USER"));
                    options.listener.showStatus(options.resources.getString("RESTORE_STOP_BY_USER"), "", -1);
                    throw new ObrException2(options.resources.getString("USER_INTERRUPTED"));
                }

                // Login again.
                user = credential[0];
                passwd = credential[1];
            }
        }
        return connection;
    }

    /**
     * Returns an empty array when there is no login dialog or the dialog returns option 0, which
     * connect treats as abort; otherwise the user name is at index 0 and the password at index 1.
     */
    private String[] promptCredentials(String title)
    {
        if (null == options.loginDialog)
        {
            return new String[0];
        }

        int option = options.loginDialog.promptLogin(title, options.resources.getString("VMWARE_LOGIN_INFO_REQUEST"), options.resources.getString("VMWARE_LOGIN_ABORT_OPTIONS"),
                                 options.resources.getString("VMWARE_USERNAME"), options.resources.getString("VMWARE_PASSWORD"));
        if (0 == option)
        {
            return new String[0];
        }

        return new String[] {options.loginDialog.getUsername(), options.loginDialog.getPassword()};
    }

    /**
     * The login prompt as VmwareRestoreTask asks it (see promptCredentials).
     */
    String[] askCredentials(String title)
    {
        return promptCredentials(title);
    }

    /**
     * Check if the default restore target is used.
     */
    protected boolean isDefaultTarget()
    {
        // A VmEntityRef counts as default in default mode or when its path is null or empty. A
        // null target fails the instanceof test, reaches the else branch and counts as default.
        if (target instanceof VmEntityRef)
        {
            return target.defaultMode || target.path == null || "".equals(target.path);
        }
        else
        {
            return target == null || target.defaultMode;
        }
    }

    @Override
    protected void restoreFiles(RestoreNode topNode, String destination, Collection collection)
        throws ExchangeException, HyperVException, VmException, ObrException2, IOException, InterruptedException
    {
        // Default target: VMs go to the hypervisor reached through the connection built from
        // createVmInfo; the else branch restores into options.selectedPath instead.
        if (isDefaultTarget())
        {
            // async restore
            if (VirtualMachineHelper.isVmwareVsphere(options.backupServer.getVmPlatform(), options.backupServer.getVmVersion()))
            {
                // runRestore gets the same arguments, and this method returns straight after it,
                // skipping everything below.
                context = new VmwareRestoreTask(this, this);
                context.runRestore(topNode, destination, collection);
                return;
            }

            // delete temp backup set
            BackupSetRef ns = options.backupServer.getTempBackupSet();
            if (ns != null)
            {
                String backupSetId = ns.getId();
                options.backupSetManager.removeBackupSet(backupSetId);
            }

            options.stage = 3;
            if (options.interrupted)
            {
                throw new ObrException2(options.resources.getString("USER_INTERRUPTED"));
            }

            // restore vm
            topNode.setSeparator('/');
            // destinationPath now points at the backup server's destination, which resolveFile and
            // isInsideDestination both build on.
            options.destinationPath = options.backupServer.getDestination().getAbsolutePath();

            VirtualMachineInfo info = createVmInfo();
            VmwareConnection conn = connect(info);
            if (null == conn)
            {
                throw new ObrException2("No VMware target is defined for this backup set");
            }

            // parentFile is the folder entry of the VM being restored and startCopyTask says
            // whether its files are still copied; both carry over between loop passes.
            RestoreFile parentFile = null;
            boolean startCopyTask = true;
            Collection datastoreList = null;
            try
            {
                // Keeps polling while the scan or queue is unfinished or pooled tasks, including
                // the ones queued by registerVM, are still running, and stops once interrupted.
                while ((topNode.isScanFinished() == false || topNode.isQueueFinished() == false || options.taskPool.getTaskCount() > 0)
                    && !options.interrupted)
                {
                    RestoreFile rf = topNode.nextFile();
                    if (rf == null)
                    {
                        // No file ready yet: wait 500 ms and poll again instead of ending the
                        // loop.
                        new Sleeper().sleep(500L);
                        continue;
                    }

                    if ("VMFOLDER_NODE".equals(rf.getOwnerName()))
                    {
                        // A folder entry with the same name as the current VM's folder marks the
                        // end of that VM: unless it was skipped, registration is queued with a
                        // copy of datastoreList, or with an empty list when that is null.
                        if (parentFile != null && parentFile.getName().equals(rf.getName()))
                        {
                            if (startCopyTask)
                            {
                                ArrayList dl = null == datastoreList ? new ArrayList() : new ArrayList(datastoreList); 
                                registerVM(conn, parentFile, dl);
                            }
                            continue;
                        }
                        // Any other folder entry starts a new VM, whose files are copied unless a
                        // step below clears startCopyTask.
                        parentFile = (RestoreFile) rf.clone();

                        startCopyTask = true;

                        Map vmMeta = AbstractVm.parseVmMeta(rf.getPath());

                        try
                        {
                            // A missing datastore ends the whole restore, not just this VM; the
                            // finally block still disconnects.
                            checkDatastores(vmMeta, conn);
                        }
                        catch (VmException ve)
                        {
                            String errorMsg = options.resources.format(options.restoreFailedKey, options.backupServer.getName(),
                                                          "Hypervisor error: " + conn.getHostName() + " : " + ve.getMessage());
                            options.listener.logError(errorMsg);
                            options.listener.showStatus(errorMsg, "", -1);
                            return;
                        }

                        String vmName = (String) vmMeta.get("vmName");
                        String uuid = (String) vmMeta.get("uuid");

                        options.listener.logInfo(options.resources.format(options.restoringKey, vmName, -1));
                        options.listener.showStatus(
                                    options.resources.format("BS_GENERAL_MSG_WITH_SYMBOL",
                                                options.resources.getString(options.restoreStartKey)), vmName, -1);

                        if (options.interrupted)
                        {
                            return;
                        }

                        // The steps below run only when a VM with this uuid already exists on the
                        // hypervisor; otherwise the VM's files are copied straight away.
                        AbstractVm vm = conn.findVm(uuid);
                        if (null != vm)
                        {
                            // Make sure that VM is stable.
                            try
                            {
                                conn.waitForReady(vm);
                            }
                            catch (Exception e)
                            {
                                String msgA = messages.format("VMWARE_VM_NOT_READY",
                                                  vm.getDisplayName()) + " " + messages.getString("REASON")
                                                  + " = \"" + e.getMessage() + "\"";
                                
                                options.listener.logError(msgA);
                                options.listener.showStatus(msgA, "", -1);
                                startCopyTask = false;
                                continue;
                            }

                            // Check if VM exists against hypervisor
                            if (!(5 == options.replaceChoice || 3 == options.replaceChoice))
                            {
                                // Confirm replace VM.
                                options.replaceChoice = confirmReplaceVm(vmName);
                            }

                            // replaceChoice keeps its value across VMs and the dialog above is not
                            // shown once it is 3 or 5; 4 and 5 skip this VM, 0 stops the whole
                            // restore, and any other value goes on to replace it.
                            if (4 == options.replaceChoice || 5 == options.replaceChoice)
                            {
                                // skip this VM
                                options.listener.showStatus(options.skippedKey, vmName, -1);
                                startCopyTask = false;
                                continue;
                            }

                            if (0 == options.replaceChoice)
                            {
                                throw new ObrException2(options.resources.getString("USER_INTERRUPTED"));
                            }

                            // Shut down VM guest.
                            if (conn.isPoweredOn(vm))
                            {
                                // If shutting the running guest down fails, the VM is skipped
                                // rather than replaced.
                                try
                                {
                                    String s = options.resources.format("VM_POWERING_OFF_VM", vmName);
                                    s = options.resources.format("BS_GENERAL_MSG_WITH_SYMBOL", s);
                                    options.listener.logInfo(s);
                                    options.listener.showStatus(s, "", -1);
                                    conn.shutdownGuest(vm);
                                }
                                catch (Exception e)
                                {
                                    String msgE = options.resources.format("VMWARE_VM_AUTO_SHUTDOWN_GUEST_FAILED", vmName);
                                    String reason = e.getMessage();
                                    msgE = options.resources.format("MSG_WITH_REASON", msgE, reason);
                                    options.listener.logError(msgE);
                                    options.listener.showStatus(msgE, "", -1);
                                    msgE = options.resources.format("BS_GENERAL_MSG", options.skippedKey, vmName);
                                    options.listener.logWarning(msgE);
                                    options.listener.showStatus(options.skippedKey, vmName, -1);
                                    startCopyTask = false;
                                    continue;
                                }
                            }

                            // Remove vm from hypervisor
                            try
                            {
                                // Unregistering happens only where the platform allows it; a
                                // failure here ends the whole restore, with the connection closed
                                // by finally.
                                if (conn.getPlatform().canUnregister())
                                {
                                    String msgR = options.resources.format("VM_REMOVE_FROM_INVENTORY", vmName);
                                    options.listener.logInfo(msgR);
                                    options.listener.showStatus(msgR, "", -1);
                                    conn.unregister(vm);
                                }
                            }
                            catch (VmException ve)
                            {
                                String msgE = options.resources.format(options.restoreFailedKey, vmName, "(error: " + ve.getMessage() + ")");
                                options.listener.logError(msgE);
                                msgE = options.resources.getString("VMWARE_REREGIST_VM_AGAINST_HYPERVISOR_FAILED");
                                options.listener.showStatus(msgE, "", -1);
                                return;
                            }
                        }
                    }
                    else
                    {
                        // File entries seen before any folder entry are ignored, as are those of a
                        // skipped VM and those whose name does not start with the current VM
                        // folder's name.
                        if (null == parentFile)
                        {
                            continue;
                        }
                        if (true == startCopyTask)
                        {
                            if (!rf.getName().startsWith(parentFile.getName()))
                            {
                                continue;
                            }

                            if (options.interrupted)
                            {
                                return;
                            }

                            String msgC = "";
                            File toFile = null;

                            Map dataItemMeta = AbstractVm.parseVmMeta(rf.getPath());
                            // itemFolderPhysical from the file's metadata is the folder dstPath is
                            // built on.
                            String dsPath = (String) dataItemMeta.get("itemFolderPhysical");
                            String separator = FileUtil.getSeparator(dsPath);
                            // Refresh datastore before upload file.
                            conn.refreshDatastore(dsPath);

                            boolean isOverriddenConfirmed = false;

                            File fromFile = new File(rf.getAlias());

                            // The original file name from the metadata is used when present, else
                            // the last part of the alias path.
                            String fileName = dataItemMeta.containsKey("itemFilenameOriginal")
                                ? (String) dataItemMeta.get("itemFilenameOriginal")
                                : fromFile.getName();
                            // On platforms marked in localPlatforms the file is resolved under the
                            // destination using only the last part of dsPath, and a path outside
                            // the destination throws IOException; elsewhere toFile is dsPath
                            // joined with the name.
                            if (localPlatforms[conn.getPlatform().ordinal()])
                            {
                                toFile = resolveFile(FileUtil.getName(dsPath), fileName);
                                if (!isInsideDestination(toFile))
                                {
                                    throw new IOException("Invalid restore path: " + toFile.getPath());
                                }
                            }
                            else
                            {
                                toFile = new File(dsPath, fileName);
                            }

                            // The separator is added only when missing, so ds/vm01 and ds/vm01/
                            // with '/' both give dstPath ds/vm01/vm01.vmx for vm01.vmx.
                            if (!dsPath.endsWith(separator))
                            {
                                dsPath = dsPath + separator;
                            }

                            String dstPath = dsPath + fileName;

                            // The backed-up modification time is passed on to the task in
                            // milliseconds.
                            Date mtime = RestoreFileSet.parseFileDate(rf);

                            if (isOverriddenConfirmed)
                            {
                                long size = conn.getFileSize(dstPath);
                                long lastModified = conn.getFileTime(dstPath);
                                if (size == rf.getSize() && mtime.getTime() == lastModified)
                                {
                                    msgC = options.resources.format("ONLINE_RESTORE_CMD_SAME_FILE_MSG", fileName);
                                    options.listener.logInfo(msgC);
                                    options.listener.showStatus(msgC, "", -1);
                                    continue;
                                }
                            }

                            // Built through createRestoreTask so a subclass can supply its own
                            // RestoreFileSet.
                            createRestoreTask(rf, toFile, dstPath, mtime.getTime(), conn).restore();
                        }
                    }
                }
            }
            finally
            {
                // Runs on every exit after a successful connect, including the early returns and
                // thrown exceptions above.
                conn.disconnect();
            }
        }
        else
        {
            // Restore files from backup set; the copy below reads them from the chosen folder and
            // lays them out there.
            options.destinationPath = options.selectedPath;
            // The parent restore calls getItemPath for each file, which on a non-vSphere set
            // records it in entries for the loop below.
            super.restoreFiles(topNode, destination, collection);

            List vmFiles = new LinkedList();
            for (int i = 0; i < entries.size(); i++)
            {
                RestoreFile rf = (RestoreFile) entries.get(i);
                if (rf == null)
                {
                    continue;
                }

                String itemType = rf.getOwnerName();
                // Hypervisor and VM folder entries are only noted, by their extracted location,
                // for deletion after the copy.
                if ("HYPERVISOR_NODE".equals(itemType) || "VMFOLDER_NODE".equals(itemType))
                {
                    vmFiles.add(RestoreFileSet.getRestoreFile(rf.getAlias(), options.tempPath, options.destinationPath));
                    continue;
                }

                // Each VM file is copied from its extracted location to
                // destination/itemFolderPhysical/name: /restore, ds1/vm01 and vm01.vmdk give
                // /restore/ds1/vm01/vm01.vmdk. A folder or name that resolves outside the
                // destination throws IOException before any directory is made.
                if ("VMFILE_NODE".equals(itemType))
                {
                    Map dataItemMeta = AbstractVm.parseVmMeta(rf.getPath());

                    File fromFile = RestoreFileSet.getRestoreFile(rf.getAlias(), options.tempPath, options.destinationPath);

                    String dsPath = (String) dataItemMeta.get("itemFolderPhysical");
                    File toFile = null;
                    String fileName = null;

                    fileName = dataItemMeta.containsKey("itemFilenameOriginal") ? (String) dataItemMeta
                                                                                                       .get("itemFilenameOriginal") : fromFile
                                                                                                                                              .getName();

                    File toDir = new File(options.destinationPath, dsPath);
                    toFile = new File(toDir, fileName);

                    if (!isInsideDestination(toFile))
                    {
                        throw new IOException("Invalid restore path: " + toFile.getPath());
                    }

                    FileUtil.mkdirs(toDir);

                    FileUtil.copy(fromFile, toFile);
                }
            }
            // Delete the extracted VM folders in reverse order
            List deleteList = new LinkedList();
            // File.delete removes a directory only when it is empty and its result is ignored;
            // starting from the last recorded entry lets entries recorded after their parent be
            // removed before the parent is tried.
            for (int i = vmFiles.size() - 1; i >= 0; i--)
            {
                deleteList.add((File) vmFiles.get(i));
            }

            for (int i = 0; i < deleteList.size(); i++)
            {
                ((File) deleteList.get(i)).delete();
            }
        }
    }

    @Override
    protected String getItemPath(RestoreFile file)
    {
        // vSphere sets get their path from the shared VmPathResolver and are not recorded in
        // entries.
        if (VirtualMachineHelper.isVmwareVsphere(options.backupServer.getVmPlatform(), options.backupServer.getVmVersion()))
        {
            if (null == pathResolver)
            {
                pathResolver = new VmPathResolver(this);
            }
            return pathResolver.resolveVmPath(file);
        }
        // Kept for the copy into the datastore folder layout after a restore to a local target.
        entries.add(file);
        return super.getItemPath(file);
    }

    /**
     * Create VM info for the current backup set
     */
    protected VirtualMachineInfo createVmInfo()
    {
        // Builds a new VirtualMachineInfo from the backup set info on each call; getVmInfo below
        // does the same.
        BackupServer bs = options.backupServer;
        BackupSetInfo backupSetInfo = bs.getInfo();
        return new VirtualMachineInfo(backupSetInfo, null);
    }

    protected VirtualMachineInfo getVmInfo()
    {
        return createVmInfo();
    }

    /**
     * Checks each metadata key that starts with datastore and throws for the first missing one it
     * meets; metadata with no such key passes.
     */
    private void checkDatastores(Map vmMeta, VmwareConnection vmwareConnection) throws VmException
    {
        String datastore = null;
        Iterator iter = vmMeta.keySet().iterator();
        while (iter.hasNext())
        {
            String key = (String) iter.next();
            if (!key.startsWith("datastore"))
            {
                continue;
            }

            datastore = (String) vmMeta.get(key);
            if (!vmwareConnection.hasDatastore(datastore))
            {
                throw new VmException(datastore + " does not exist");
            }
        }
    }

    /**
     * Returns the dialog's answer as is; restoreFiles stores it in options.replaceChoice and acts
     * on its value.
     */
    private int confirmReplaceVm(String vmName)
    {
        String title = options.resources.getString("VMWARE_CONFIRM_REPLACE_VM_TITLE");
        String msg = options.resources.format("VMWARE_CONFIRM_VM_EXIST", vmName);
        String msg1 = options.resources.getString("VMWARE_REPLACE_VM");
        return options.showConfirmDialog(2, title, "", msg, msg1);
    }

    /**
     * Register VM to hypervisor
     */
    @SneakyThrows
    protected void registerVM(VmwareConnection conn, RestoreFile file, ArrayList datastoreList)
    {
        // Does nothing once interrupted. Otherwise it queues a PostRestoreVMTask for the folder
        // named by vmFolderPhysical, and while it sits in the pool the restore loop keeps running.
        // Any Throwable is rethrown as an IOException with the original as cause, which
        // @SneakyThrows lets escape without a throws clause.
        try
        {
            if (options.interrupted)
            {
                return;
            }

            Map dataItemMeta = AbstractVm.parseVmMeta(file.getPath());

            String vmDestPath = (String) dataItemMeta.get("vmFolderPhysical");

            PostRestoreVMTask postRestoreTask = new PostRestoreVMTask(options, file, datastoreList, vmDestPath, conn);
            options.taskPool.addTask(postRestoreTask, "[PostRestoreVMwareTask] " + file.getName());
        }
        catch (Throwable ex)
        {
            String msg = "[RestoreVMwareCmd.registerVM] Unexpected error. " + ex.getMessage();
            IOException ioe = new IOException(msg);
            ioe.initCause(ex);
            throw ioe;
        }
    }

    /**
     * Overridable factory for the per-file task that restoreFiles runs.
     */
    protected RestoreFileSet createRestoreTask(RestoreFile rf, File file, String dstPath, long timestamp,
        VmwareConnection connection)
    {
        return new RestoreFileSetTask(options, rf, file, dstPath, timestamp, connection);
    }

    /**
     * Compares canonical paths, so .. parts are resolved first; a null or empty destination means
     * the working directory. The added trailing separator keeps /restore2/x from passing as inside
     * /restore.
     */
    private boolean isInsideDestination(File file) throws IOException
    {
        String base = options.destinationPath;
        File baseDir = (base == null || base.length() == 0) ? new File(".") : new File(base);
        String basePath = baseDir.getCanonicalPath();
        if (!basePath.endsWith(File.separator))
        {
            basePath = basePath + File.separator;
        }
        String filePath = file.getCanonicalPath();
        return filePath.startsWith(basePath);
    }

    public File resolveFile(File parent, String child)
    {
        return resolveFile(parent.getPath(), child);
    }

    /**
     * Resolve a file under the restore destination
     */
    public File resolveFile(String parent, String child)
    {
        // Joins destination, parent and child with no check that the result stays under the
        // destination; restoreFiles runs isInsideDestination on it.
        File vmPathFile = new File(options.destinationPath, parent);
        vmPathFile = new File(vmPathFile, child);
        return vmPathFile;
    }
}
