/*
 * Restores backed-up VMware objects from a stream of restore files onto a host container obtained
 * through the session. runRestore connects, gathers root and folder files into PathEntry records
 * with collectFiles, then either places each VM at an explicit target with restoreVmsAt or walks a
 * PathNode tree with restoreEntries and restoreNode. The task registers itself as the host's
 * RestoreListener, so host events become log lines and duplicate or choice prompts are answered
 * here. Dialog answers are cached in the choice fields, so an "apply to all" answer (3 or 5)
 * suppresses later prompts of that kind, and the owner's interrupted flag is polled in every loop
 * and raised as ObrException2. restoreVdisk records disk paths in restoredVmNames, and restoreVddk
 * applies deltas only to those disks before clearing the list.
 */
package com.ixdaria.exchange;

import com.vmware.vim25.InvalidLogin;
import com.vmware.vim25.NoHost;
import com.vmware.vim25.mo.Datastore;
import com.vmware.vim25.mo.ManagedEntity;
import com.vmware.vim25.mo.VirtualMachine;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

public class VmwareRestoreTask implements DateFormats, RestoreListener {

    /**
     * Supplies the host connection, file restorers, restore tasks, local file resolution and
     * credential prompts.
     */
    private RestoreVMwareCmd session;
    // Dialog answers: 2/3 = accept, 4/5 = decline, 0 = cancel; 3 and 5 apply to all later prompts
    private int overwriteChoice;
    /**
     * Cached answer to the reconfigure prompt, with the same codes as overwriteChoice; read and
     * written only by askReconfigure.
     */
    private int reconfigChoice;
    /**
     * Cached answer to the "duplicated" overwrite prompt in resolveChoice.
     */
    private int duplicateChoice;
    /**
     * Cached answer to the rename prompt, asked only after the duplicate overwrite prompt was
     * declined and renaming is possible.
     */
    private int renameChoice;
    /**
     * Cached answer to the UUID-conflict prompt in checkUuid.
     */
    private int uuidChoice;
    /**
     * Host container returned by session.connect in runRestore; nearly every method here calls it,
     * and runRestore releases it in its finally block.
     */
    private ContainerItem host;
    /**
     * Reset to true at the start of each runRestore and passed as the overwrite argument to every
     * restoreTo call.
     */
    private boolean overwriteFlag;
    /**
     * When true at the end of runRestore, the temporary directory under options.tempPath is
     * deleted.
     */
    private boolean cleanupOnFinish;
    /**
     * Set by checkUuid: false on entry, true only when the user accepted a new UUID;
     * restoreVmFiles passes it on as newUuid.
     */
    private boolean newUuidAllowed;
    /**
     * Read by retryLogin: null or an InvalidLogin keeps the credential prompt looping, any other
     * error ends it, and the field is then cleared.
     */
    private Exception lastError;
    /**
     * Separator used to build directory and path strings; defaults to "/" and is replaced by the
     * host's own separator once connected.
     */
    private String pathSeparator;
    /**
     * Disk paths restored by restoreVdisk; restoreVddk processes delta chains only for disks whose
     * key appears here and clears the list when it ends.
     */
    private ArrayList restoredVmNames;
    /**
     * Source of options, messages, the logger, the restore target and the hypervisor dialog used
     * throughout the task.
     */
    final RestoreVMwareCmd owner;

    /**
     * Every choice starts at -1 (no answer yet), so the first conflict of each kind always opens a
     * dialog.
     */
    public VmwareRestoreTask(final RestoreVMwareCmd owner, final RestoreVMwareCmd session) {
        this.owner = owner;
        this.overwriteChoice = -1;
        this.reconfigChoice = -1;
        this.duplicateChoice = -1;
        this.renameChoice = -1;
        this.uuidChoice = -1;
        this.overwriteFlag = true;
        this.cleanupOnFinish = true;
        this.newUuidAllowed = true;
        this.pathSeparator = "/";
        this.restoredVmNames = new ArrayList();
        this.session = session;
    }

    /**
     * Without an explicit restore target the session's VM info is returned as is; with one, it
     * first passes through applyRestoreOverride.
     */
    protected VirtualMachineInfo buildOptions(RestoreTarget restoreTarget) {
        VirtualMachineInfo vmInfo = this.session.getVmInfo();
        if (restoreTarget != null) {
            vmInfo = VirtualMachineHelper.applyRestoreOverride(vmInfo);
        }
        return vmInfo;
    }

    /**
     * Steps run in a fixed order: publish status, check for interrupt, prepare temp path, choose
     * restore mode, connect, collect files, restore, then clean up and release the host.
     */
    protected void runRestore(final RestoreNode restoreNode, final String destination, final Collection collection) throws ObrException2 {
        this.overwriteFlag = true;
        this.cleanupOnFinish = true;
        final StatusNote statusNote = this.owner.options.runtime.getStatusNote();
        if (statusNote != null) {
            final String text = statusNote.getText();
            this.owner.options.statusLog.setStatus(text);
        }
        this.owner.options.phase = 3;
        // An interrupt raised before this point stops the run before any connection is made.
        if (this.owner.options.interrupted) {
            throw new ObrException2(this.owner.options.messages.getString("USER_INTERRUPTED"));
        }
        restoreNode.setSeparator('/');
        // Temporary directory for locally extracted files; copyFile writes under it and the
        // finally block can delete it.
        this.owner.options.tempPath = this.owner.options.runtime.getTempDir().getAbsolutePath();
        RestoreTarget restoreTarget = null;
        // A non-default target with an empty path selects location-based restore (restoreVmsAt), a
        // non-default target with a path ends the run without connecting, and no target or default
        // mode leaves restoreTarget null for the tree walk.
        if (this.owner.target != null && !this.owner.target.defaultMode) {
            if (this.owner.target.path == null || "".equals(this.owner.target.path)) {
                restoreTarget = this.owner.target;
            }
            else {
                return;
            }
        }
        this.host = (ContainerItem)this.session.connect(this.buildOptions(restoreTarget));
        // A null host ends the run before the try block, so release is not called and the temp
        // directory is not deleted.
        if (this.host == null) {
            return;
        }
        try {
            // A failure in prepare is only logged and reported; the restore still goes ahead.
            this.host.prepare();
        }
        catch (Exception ex) {
            this.logAndReport(ex.getMessage());
        }
        try {
            // Registering as listener routes host events to onRestoreEvent, onRestoreError and
            // resolveChoice during the restore.
            this.host.setListener(this);
            this.pathSeparator = this.host.getPathSeparator();
            final ArrayList<Object> list = new ArrayList<Object>();
            // collectFiles blocks until the restore node has delivered all files, so the list is
            // complete before either restore mode starts.
            this.collectFiles(restoreNode, list);
            if (restoreTarget != null) {
                this.restoreVmsAt(list, restoreTarget);
            }
            else {
                this.restoreEntries(list);
            }
        }
        finally {
            // Runs on success and on ObrException2 alike, so the temp directory is removed and the
            // host released even after an interrupt.
            if (this.cleanupOnFinish) {
                FileUtil.deleteDir(this.owner.options.tempPath);
            }
            this.host.release();
        }
    }

    /**
     * Returns the dialog code (2/3 accept, 4/5 decline, 0 cancel) that restoreVm stores in
     * options.vmChoice.
     */
    private int confirmReplaceVm(final String vmName) {
        return this.owner.options.showConfirmDialog(2, this.owner.options.messages.getString("VMWARE_CONFIRM_REPLACE_VM_TITLE"), "", this.owner.options.messages.getMessage("VMWARE_CONFIRM_VM_EXIST", new Object[] { vmName }), this.owner.options.messages.getString("VMWARE_REPLACE_VM"));
    }

    /**
     * The title carries the object name and the body the host name; the return code is kept in
     * reconfigChoice.
     */
    private int confirmReconfig(final String name, final String hostName) {
        return this.owner.options.showConfirmDialog(2, this.owner.options.messages.getMessage("VMWARE_CONFIRM_TITLE", new Object[] { name }), "", " ", this.owner.options.messages.getMessage("VMWARE_CONFIRM_RECONFIG", new Object[] { hostName }));
    }

    /**
     * Shared by checkOverwrite and the duplicate branch of resolveChoice, each storing the code in
     * its own field.
     */
    private int confirmOverwrite(final String titleName, final String itemName) {
        return this.owner.options.showConfirmDialog(2, this.owner.options.messages.getMessage("VMWARE_CONFIRM_TITLE", new Object[] { titleName }), "", " ", this.owner.options.messages.getMessage("VMWARE_CONFIRM_OVERWRITE", new Object[] { itemName }));
    }

    /**
     * The body names both the current name and the proposed new name.
     */
    private int confirmRename(final String titleName, final String itemName, final String newName) {
        return this.owner.options.showConfirmDialog(2, this.owner.options.messages.getMessage("VMWARE_CONFIRM_TITLE", new Object[] { titleName }), "", " ", this.owner.options.messages.getMessage("VMWARE_CONFIRM_RENAME", new Object[] { itemName, newName }));
    }

    /**
     * The detail line quotes both values, e.g. vm1 and abc give "vm1" , "abc".
     */
    private int reportUuidConflict(final String vmName, final String conflictUuid) {
        return this.owner.options.showConfirmDialog(2, this.owner.options.messages.getString("VMWARE_ERROR_VM_UUID"), "", "\"" + vmName + "\"" + " , " + "\"" + conflictUuid + "\"", this.owner.options.messages.getMessage("VMWARE_CONFIRM_VM_UUID_CONFLICT", new Object[] { vmName }));
    }

    /**
     * Prompts only if no sticky answer is cached and returns true for 2 or 3. If the first answer
     * is 5 it returns false now and for every later call without asking; an answer of 4 returns
     * false but the next call asks again; cancel (0) also returns false.
     */
    private boolean askReconfigure(final String name, final String hostName) {
        if (5 != this.reconfigChoice && 3 != this.reconfigChoice) {
            this.reconfigChoice = this.confirmReconfig(name, hostName);
        }
        return 2 == this.reconfigChoice || 3 == this.reconfigChoice;
    }

    @Override
    public void onRestoreEvent(final RestoreEvent restoreEvent) {
        if (restoreEvent != null) {
            final String kind = restoreEvent.getKind();
            final String vmName = ContainerItem.sanitize(restoreEvent.getVmName());
            final String sourceName = ContainerItem.sanitize(restoreEvent.getSourceName());
            final String target = ContainerItem.sanitize(restoreEvent.getTarget());
            if ("rename".equals(kind)) {
                this.logAndReport(this.owner.options.messages.getMessage("VMWARE_RENAME", new Object[] { vmName, sourceName, target }));
            }
            else if ("create".equals(kind)) {
                this.logAndReport(this.owner.options.messages.getMessage("BS_GENERAL_MSG_WITH_SYMBOL", new Object[] { this.owner.options.messages.getMessage("VMWARE_CREATE", new Object[] { vmName }) }));
            }
            else if ("accessFail".equals(kind)) {
                this.showError(this.owner.options.messages.getMessage("VMWARE_ACCESS_FAILED", new Object[] { vmName }));
                this.owner.options.interrupted = true;
            }
            else if ("vmNotReady".equals(kind)) {
                String message = this.owner.options.messages.getMessage("VMWARE_VM_NOT_READY", new Object[] { vmName });
                // Details are appended as one quoted reason, e.g. details {"a", "b"} give message
                // + ' REASON = "a b"', with REASON being the localized word.
                final String[] errorDetails = restoreEvent.getErrorDetails();
                if (errorDetails != null) {
                    for (int i = 0; i < errorDetails.length; ++i) {
                        if (i == 0) {
                            message = message + " " + this.owner.options.messages.getString("REASON") + " = \"" + errorDetails[i];
                        }
                        else {
                            message = message + " " + errorDetails[i];
                        }
                    }
                    message += "\"";
                }
                this.showError(message);
            }
            else {
                // Unknown kinds are logged at warn level with the sanitized event text.
                this.showInfo(this.owner.options.messages.getString("UNCLASSIFIED_MSG") + ": " + ContainerItem.sanitize(restoreEvent.toString()));
            }
        }
    }

    @Override
    public void onRestoreError(final RestoreEvent restoreEvent) {
        if (restoreEvent != null) {
            final Exception exception = restoreEvent.getException();
            final String vmName = ContainerItem.sanitize(restoreEvent.getVmName());
            if (exception instanceof InvalidLogin) {
                this.logAndReport(this.owner.options.messages.getMessage("VMWARE_LOGIN_FAILED", new Object[] { vmName }));
            }
            else if (exception instanceof NoHost) {
                this.showInfo(this.owner.options.messages.getMessage("VMWARE_RESTORE_NOHOST", new Object[] { vmName }));
            }
            else {
                final String message = this.owner.options.messages.getString("UNCLASSIFIED_MSG") + ": " + ContainerItem.sanitize(restoreEvent.toString());
                if ("instanceFault".equals(restoreEvent.getKind())) {
                    this.showInfo(message);
                }
                else {
                    this.owner.options.interrupted = true;
                    this.showError(message);
                }
            }
        }
    }

    @Override
    public String resolveChoice(final RestoreEvent restoreEvent) {
        if (restoreEvent == null) {
            return null;
        }
        final String sourceName = ContainerItem.sanitize(restoreEvent.getSourceName());
        final String vmName = ContainerItem.sanitize(restoreEvent.getVmName());
        if ("choice".equals(restoreEvent.getKind())) {
            if (this.owner.hypervisor != null) {
                // Exclusive choices open dialog type 2 and others type 3; the label combines
                // source name, VM name and the choice detail.
                this.owner.hypervisor.showChoice(restoreEvent.isExclusive() ? 2 : 3, restoreEvent.getChoiceTitle(), VirtualMachineHelper.buildVmLabel(sourceName, vmName, restoreEvent.getChoiceDetail()), restoreEvent.getChoiceOptions(), restoreEvent.getChoiceDefault());
                if (this.owner.hypervisor.getChoiceResult() != null) {
                    return this.owner.hypervisor.getChoiceResult().getValue();
                }
            }
        }
        else if ("duplicated".equals(restoreEvent.getKind())) {
            final String newName = ContainerItem.sanitize(restoreEvent.getTarget());
            final boolean rename = restoreEvent.canRename();
            // The overwrite answer is reused for all later duplicates once it is 3 or 5.
            if (5 != this.duplicateChoice && 3 != this.duplicateChoice) {
                this.duplicateChoice = this.confirmOverwrite(vmName, sourceName);
            }
            if (2 == this.duplicateChoice || 3 == this.duplicateChoice) {
                return "overwrite";
            }
            if (4 == this.duplicateChoice || 5 == this.duplicateChoice) {
                // When renaming is not possible, a declined overwrite becomes a skip at once.
                if (!rename) {
                    this.logAndReport(this.owner.options.messages.getMessage("VMWARE_RESTORE_SKIP", new Object[] { vmName }));
                    return "skip";
                }
                if (5 != this.renameChoice && 3 != this.renameChoice) {
                    this.renameChoice = this.confirmRename(vmName, sourceName, newName);
                }
                if (2 == this.renameChoice || 3 == this.renameChoice) {
                    return "rename";
                }
                // Reached when the rename prompt was declined or cancelled, so the duplicate is
                // skipped; e.g. overwrite answer 4 and rename answer 0 give "skip".
                if (4 == this.duplicateChoice || 5 == this.duplicateChoice) {
                    this.logAndReport(this.owner.options.messages.getMessage("VMWARE_RESTORE_SKIP", new Object[] { vmName }));
                    return "skip";
                }
            }
            // Only an overwrite answer outside 2 to 5, such as cancel (0), gets here; the restore
            // is interrupted and null returned.
            this.owner.options.interrupted = true;
        }
        return null;
    }

    @Override
    public void showMessage(final String message, final int progress) {
        // progress is the value for the item, -1 when there is none.
        this.writeLog(this.owner.options.messages.getMessage("BS_GENERAL_MSG_WITH_SYMBOL", new Object[] { this.owner.options.messages.getString(this.owner.options.progressKey) }), message, progress);
    }

    /**
     * Writes to the logger at warn level.
     */
    private void showInfo(final String message) {
        this.owner.options.logger.warn(message);
    }

    /**
     * Writes to the logger at error level only; nothing is added to the progress log.
     */
    private void showError(final String message) {
        this.owner.options.logger.error(message);
    }

    /**
     * The error text is added only when error is non-empty, e.g. "X" and "y" give X ERROR = "y".
     */
    protected void reportFailure(final String message, final String error) {
        String text = message;
        if (error != null && error.length() > 0) {
            text = text + " " + this.owner.options.messages.getString("ERROR") + " = \"" + error + "\"";
        }
        this.showError(text);
    }

    /**
     * Logs at info level and also adds the message to the progress log with an empty reason and
     * progress -1.
     */
    private void logAndReport(final String message) {
        this.owner.options.logger.info(message);
        this.reportWithReason(message, "");
    }

    private void reportWithReason(final String message, final String reason) {
        this.writeLog(message, reason, -1);
    }

    /**
     * Single sink for progress-log entries; showMessage, reportWithReason and waitProgress all end
     * here.
     */
    private void writeLog(final String message, final String reason, final int progress) {
        this.owner.options.logger.log(message, reason, progress);
    }

    /**
     * Drains the restore node into list: each root file becomes a PathEntry, and each non-root
     * file flagged isFolder is attached as a RestoreItem to the entry of its VM or to the single
     * host-profile entry. vmEntries maps VM names to their entries and lets folder files find
     * their owner.
     */
    protected void collectFiles(final RestoreNode restoreNode, final ArrayList list) throws ObrException2 {
        PathEntry hostProfileEntry = null;
        final HashMap<String, PathEntry> vmEntries = new HashMap<String, PathEntry>();
        // The loop ends only when the node is finished, is waiting and the task runner has no
        // active tasks; while any of these is missing it keeps polling.
        while (!restoreNode.isFinished() || !restoreNode.isWaiting() || this.owner.options.taskRunner.getActiveCount() > 0) {
            if (this.owner.options.interrupted) {
                throw new ObrException2(this.owner.options.messages.getString("USER_INTERRUPTED"));
            }
            if (restoreNode.isWaiting()) {
                // While the node waits for data it is polled every 500 ms.
                new Sleeper().pause(500L);
            }
            else {
                final RestoreFile next = restoreNode.next();
                if (RestoreTaskConstants.debugLog) {
                    System.out.println("[RestoreFilesCmd.restoreFiles]" + next.getAlias());
                }
                boolean isNew = true;
                // A root whose alias equals the path of an entry already in list is skipped, so
                // repeated roots add no second entry.
                if (next.isRoot()) {
                    final Iterator<PathEntry> iterator = list.iterator();
                    while (iterator.hasNext()) {
                        if (next.getAlias().equals(iterator.next().getPath())) {
                            isNew = false;
                            break;
                        }
                    }
                    if (!isNew) {
                        continue;
                    }
                    final String path = next.getPath();
                    if (path == null || path.length() == 0) {
                        continue;
                    }
                    final PathEntry entry = new PathEntry(this, path, next.getAlias());
                    final String vmName = AbstractVm.extractVmName(next.getAlias());
                    if (vmName != null && !"".equals(vmName)) {
                        // A root that names a VM but whose alias does not end with that VM name is
                        // skipped.
                        if (!next.getAlias().endsWith(vmName)) {
                            continue;
                        }
                        // A second root for the same VM name is reported and dropped; the first
                        // entry stays in the map.
                        if (vmEntries.get(vmName) != null) {
                            this.reportFailure(this.owner.options.messages.getMessage("VMWARE_RESTORE_ERROR", new Object[] { next.getAlias() }), "VM node (" + vmName + ") already exists");
                            continue;
                        }
                        vmEntries.put(vmName, entry);
                    }
                    else if (VmNodeType.VCenterHostProfiles.toString().equals(next.getOwnerName())) {
                        if (hostProfileEntry != null) {
                            this.reportFailure(this.owner.options.messages.getMessage("VMWARE_RESTORE_ERROR", new Object[] { next.getAlias() }), "Host Profile node already exists");
                            continue;
                        }
                        hostProfileEntry = entry;
                    }
                    // Roots that are neither VM nor host-profile nodes are still selected and
                    // listed, but no later file can attach to them.
                    entry.setSelected(true);
                    list.add(entry);
                }
                else {
                    final String folderPath = next.getPath();
                    // Non-root files need isFolder and a non-empty path; others are dropped
                    // silently.
                    if (!next.isFolder() || folderPath == null || folderPath.length() == 0) {
                        continue;
                    }
                    PathEntry ownerEntry = null;
                    final String vmName = AbstractVm.extractVmName(next.getAlias());
                    if (vmName != null && !"".equals(vmName)) {
                        ownerEntry = vmEntries.get(vmName);
                    }
                    else if (hostProfileEntry != null) {
                        ownerEntry = hostProfileEntry;
                    }
                    // Attaching a file also marks its owner selected, and the item keeps the host
                    // so it can be restored there later.
                    if (ownerEntry != null) {
                        ownerEntry.setSelected(true);
                        ownerEntry.addItem(new RestoreItem(this, next, folderPath, this.host));
                    }
                    else {
                        // A file whose VM has no root entry yet is reported as fileWithoutOwner,
                        // so a folder file that arrives before its root is not restored.
                        this.reportFailure(this.owner.options.messages.getMessage("VMWARE_RESTORE_ERROR", new Object[] { next.getAlias() }), "fileWithoutOwner");
                    }
                }
            }
        }
    }

    /**
     * Builds a PathNode tree from the entries and restores each top-level child; any Throwable,
     * including the ObrException2 raised on interrupt, is printed and swallowed, so runRestore
     * returns normally.
     */
    public void restoreEntries(final ArrayList list) {
        final PathNode pathNode = new PathNode(this);
        pathNode.build(list);
        try {
            final PathNode[] children = pathNode.getChildren();
            if (children == null) {
                return;
            }
            for (int length = children.length, i = 0; i < length; ++i) {
                this.restoreNode(children[i]);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Renames on the host first, then logs display name, old name and new name, all sanitized
     * except the display name.
     */
    private void renameItem(final NamedNode namedNode, final String newName) {
        final String originalName = namedNode.getOriginalName();
        this.host.rename(namedNode, newName);
        this.logAndReport(this.owner.options.messages.getMessage("VMWARE_RENAME", new Object[] { namedNode.getDisplayName(), ContainerItem.sanitize(originalName), ContainerItem.sanitize(newName) }));
    }

    /**
     * Queues the post-restore step for path on the task runner and blocks until it ends; its
     * result decides success for the caller.
     */
    private boolean runPostRestore(final String path) {
        final WaitableRestoreTask waitableRestoreTask = new WaitableRestoreTask(this.owner.options, path);
        this.owner.options.taskRunner.run(waitableRestoreTask, "[PostRestoreVMwareWsTask] " + path);
        return waitableRestoreTask.waitUntilDone();
    }

    /**
     * For each pending index, logs its progress once a second until the host reports done; it
     * returns when the host is done or nextIndex is negative.
     */
    private void waitForTasks() throws ObrException2 {
        while (!this.host.isDone()) {
            final int nextIndex = this.host.nextIndex();
            if (nextIndex < 0) {
                break;
            }
            final String itemName = this.host.getItemName(nextIndex);
            while (true) {
                if (this.owner.options.interrupted) {
                    throw new ObrException2(this.owner.options.messages.getString("USER_INTERRUPTED"));
                }
                this.showMessage(itemName, this.host.getProgress(nextIndex));
                if (this.host.isDone()) {
                    break;
                }
                new Sleeper().pause(1000L);
            }
        }
    }

    /**
     * Walks the host's pending indices one by one, logging progress each second until it reaches
     * 100, then moves to the next; with no index left it calls host.finish. E.g. readings 40, 80
     * and 100 give three log lines and two one-second pauses.
     */
    private void waitProgress() throws ObrException2 {
        while (true) {
            final int nextIndex = this.host.nextIndex();
            if (nextIndex < 0) {
                this.host.finish();
                return;
            }
            final String itemName = this.host.getItemName(nextIndex);
            while (true) {
                if (this.owner.options.interrupted) {
                    throw new ObrException2(this.owner.options.messages.getString("USER_INTERRUPTED"));
                }
                final int progress = this.host.getProgress(nextIndex);
                this.writeLog(this.owner.options.messages.getMessage("BS_GENERAL_MSG_WITH_SYMBOL", new Object[] { this.owner.options.messages.getString(this.owner.options.progressKey) }), itemName, progress);
                if (progress >= 100) {
                    break;
                }
                new Sleeper().pause(1000L);
            }
        }
    }

    /**
     * Extracts the backup file into the temp area, copies it into dirPath under fileName (or the
     * extracted name when null), runs a restorer on that directory and then the post-restore step.
     * A failed post-restore or any exception gives null, which callers treat as failure.
     */
    private File copyFile(final String dirPath, final String fileName, final RestoreFile restoreFile) {
        try {
            final File sourceFile = RestoreFileSet.getRestoreFile(restoreFile.getAlias(), this.owner.options.restoreRoot, this.owner.options.tempPath);
            String name = null;
            if (fileName != null) {
                name = fileName;
            }
            else {
                name = sourceFile.getName();
            }
            final File dir = new File(dirPath, "");
            final File copy = new File(dir, name);
            // The target directory is created before copying, so dirPath need not exist yet.
            FileUtil.ensureDir(dir);
            FileUtil.copyFile(sourceFile, copy);
            final String absolutePath = dir.getAbsolutePath();
            final RestoreFileSet restorer = this.session.createRestorer(restoreFile, copy, absolutePath, null, null);
            restorer.setLinkTarget((String)null);
            restorer.restore();
            if (!this.runPostRestore(absolutePath)) {
                return null;
            }
            return copy;
        }
        catch (Exception ex) {
            return null;
        }
    }

    /**
     * Returns true when the path may be written: it does not exist, or the user accepted
     * overwriting. A failing existence check counts as not existing. With a cached 5 every
     * existing path returns false without a dialog; an answer of 0 throws the interrupt exception.
     */
    private boolean checkOverwrite(final String path, final String titleName, final String itemName) throws ObrException2 {
        boolean exists = false;
        try {
            exists = this.host.exists(path);
        }
        catch (Exception ex) {}
        if (exists) {
            if (5 != this.overwriteChoice && 3 != this.overwriteChoice) {
                this.overwriteChoice = this.confirmOverwrite(titleName, itemName);
            }
            if (4 == this.overwriteChoice || 5 == this.overwriteChoice) {
                return false;
            }
            if (0 == this.overwriteChoice) {
                throw new ObrException2(this.owner.options.messages.getString("USER_INTERRUPTED"));
            }
        }
        return true;
    }

    /**
     * Restores the VM's files in order: items targeting VmFolderTarget are skipped here, VDDK disk
     * items go to restoreVdisk, and other files go through restoreFile followed by waitForTasks.
     * The first failed file is reported and ends the loop, but waitProgress still runs before the
     * result is returned.
     */
    private boolean restoreVmFiles(final ArrayList items, final VmItem vmItem, final boolean newUuid, final boolean remap, final ArrayList oldRefs, final ArrayList newRefs, final String vmName, final boolean askOverwrite) throws ObrException2, VddkStreamException {
        boolean ok = true;
        if (items != null) {
            for (final RestoreItem restoreItem : (ArrayList<RestoreItem>) items) {
                if (this.owner.options.interrupted) {
                    throw new ObrException2(this.owner.options.messages.getString("USER_INTERRUPTED"));
                }
                if (isDeltaFile(restoreItem)) {
                    continue;
                }
                if (isVddkFile(restoreItem)) {
                    this.restoreVdisk(vmItem, restoreItem, remap, oldRefs, newRefs, askOverwrite);
                }
                else {
                    // For VDDK virtual machines the overwrite prompt is turned off for plain
                    // files.
                    if (!this.restoreFile(restoreItem.getHost(), restoreItem.getFullPath(), restoreItem.readName(), restoreItem.getEntry(), vmItem, newUuid, remap, oldRefs, newRefs, askOverwrite && !(vmItem instanceof VddkVirtualMachine))) {
                        ok = false;
                        this.reportFailure(this.owner.options.messages.getMessage("VMWARE_RESTORE_ERROR", new Object[] { vmName }), "upLoadFileFail");
                        break;
                    }
                    this.waitForTasks();
                }
            }
            this.waitProgress();
        }
        return ok;
    }

    /**
     * Uploads one file to the host. Delta-named files that need UUID or path rewriting, or belong
     * to a VDDK machine, are copied locally, rewritten by prepareDisks and streamed up; all other
     * files are written directly by a session restore task followed by the post-restore step.
     */
    private boolean restoreFile(final String hostDir, final String fullPath, final String fileName, final RestoreFile restoreFile, final VmItem vmItem, boolean newUuid, boolean remap, final ArrayList oldRefs, final ArrayList newRefs, boolean askOverwrite) {
        boolean ok = true;
        File copy = null;
        final boolean deltaName = vmItem.isDeltaName(fileName);
        // Only files with a standard name get a new UUID.
        if (!vmItem.isStandardName(fileName)) {
            newUuid = false;
        }
        // Remapping needs two non-empty lists of equal size, because entries are matched by index.
        if (oldRefs == null || newRefs == null || oldRefs.size() != newRefs.size() || oldRefs.size() == 0) {
            remap = false;
        }
        // Writing a new UUID skips the overwrite prompt for this file.
        if (newUuid) {
            askOverwrite = false;
        }
        try {
            String dir = hostDir;
            // The trailing separator is removed for ensureDirectory and added back to build the
            // host path.
            final String separator = FileUtil.getTrailingSeparator(dir);
            if (dir.endsWith(separator)) {
                dir = dir.substring(0, dir.length() - 1);
            }
            this.host.ensureDirectory(dir);
            File aliasFile = null;
            aliasFile = new File(restoreFile.getAlias());
            String name = null;
            if (fileName != null) {
                name = fileName;
            }
            else {
                name = aliasFile.getName();
            }
            File localFile = null;
            // supportedTypes is indexed by the host type's ordinal: true resolves the local file
            // through the session, false uses a plain File in dir.
            if (supportedTypes[this.host.getHostType().ordinal()]) {
                localFile = this.session.resolveFile(FileUtil.toFile(dir), name);
            }
            else {
                localFile = new File(dir, name);
            }
            if (!dir.endsWith(separator)) {
                dir += separator;
            }
            final String hostPath = dir + name;
            // A declined overwrite returns ok, which is still true here, so the caller counts the
            // skipped file as a success and goes on.
            if (askOverwrite && !this.checkOverwrite(hostPath, hostPath, name)) {
                return ok;
            }
            // Space already taken by the existing file counts as free; e.g. 10 free plus 5 used
            // covers a size of 12, while 10 plus 0 does not.
            if (this.host.getFreeSpace(vmItem.getDatastore(), true) + this.host.getUsedSpace(hostPath) < restoreFile.getSize()) {
                this.reportFailure(this.owner.options.messages.getMessage("VMWARE_RESTORE_ERROR", new Object[] { hostPath }), "insufficient space");
                return false;
            }
            if (deltaName && (newUuid == true || remap == true || vmItem instanceof VddkVirtualMachine)) {
                // On a failed copy ok becomes false, but the method still returns normally instead
                // of throwing.
                copy = this.copyFile(fullPath, name, restoreFile);
                if (copy == null) {
                    ok = false;
                }
                else {
                    final String absolutePath = copy.getAbsolutePath();
                    // prepareDisks writes the rewritten descriptor to this ".bak" path, and that
                    // file, not the copy, is uploaded.
                    final String rewrittenPath = absolutePath + ".bak";
                    vmItem.prepareDisks(absolutePath, rewrittenPath, newUuid, remap, oldRefs, newRefs);
                    final InputStream inputStream = new FileInputStream(rewrittenPath);
                    final File rewrittenFile = new File(rewrittenPath);
                    final OutputStream outputStream;
                    try {
                        // If the host stream cannot be opened, the input is closed before
                        // rethrowing; the outer catch then reports an access failure.
                        outputStream = this.host.openStream(hostPath, rewrittenFile.length());
                    }
                    catch (Exception ex3) {
                        inputStream.close();
                        throw ex3;
                    }
                    try {
                        final byte[] buffer = new byte[4096];
                        int read = 0;
                        // Copies in 4096-byte chunks until read returns 0 or -1.
                        while ((read = inputStream.read(buffer)) > 0) {
                            outputStream.write(buffer, 0, read);
                        }
                    }
                    catch (Exception ex) {
                        ok = false;
                    }
                    finally {
                        // Both streams are closed even after a copy error, and a failed close also
                        // marks the file as failed.
                        try {
                            if (outputStream != null) {
                                outputStream.close();
                            }
                            if (inputStream != null) {
                                inputStream.close();
                            }
                        }
                        catch (IOException ex2) {
                            ok = false;
                        }
                    }
                }
            }
            else {
                final Date fileDate = RestoreFileSet.parseFileDate(restoreFile);
                // The backup timestamp from parseFileDate is passed to the restore task together
                // with the host path.
                this.session.createRestoreTask(restoreFile, localFile, hostPath, fileDate.getTime(), this.host).restore();
                ok = this.runPostRestore(hostPath);
            }
        }
        catch (Exception ex4) {
            this.showInfo(this.owner.options.messages.getMessage("VMWARE_ACCESS_FAILED", new Object[] { ContainerItem.sanitize(fileName) }));
            ok = false;
        }
        return ok;
    }

    /**
     * Loads small text files into a FileItem: each item is copied locally, its lines are joined
     * with no separator (e.g. lines "a" and "b" give "ab"), and a non-empty result is stored under
     * the item's name. A null item gives false and an empty list true; per-item failures are
     * ignored.
     */
    private boolean writeContents(final FileItem fileItem, final ArrayList list) throws ObrException2 {
        if (fileItem == null) {
            return false;
        }
        if (list == null || list.size() == 0) {
            return true;
        }
        for (final RestoreItem restoreItem : (ArrayList<RestoreItem>) list) {
            if (this.owner.options.interrupted) {
                throw new ObrException2(this.owner.options.messages.getString("USER_INTERRUPTED"));
            }
            try {
                final String readName = restoreItem.readName();
                final File copyFile = this.copyFile(restoreItem.getFullPath(), readName, restoreItem.getEntry());
                if (copyFile == null) {
                    continue;
                }
                String content = "";
                final DataInputStream dataInputStream = new DataInputStream(new FileInputStream(copyFile.getCanonicalPath()));
                final BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(dataInputStream));
                String nextLine;
                try {
                    while ((nextLine = bufferedReader.readLine()) != null) {
                        content = content + nextLine;
                    }
                }
                finally {
                    // Closing the underlying DataInputStream also frees the file behind the
                    // reader.
                    dataInputStream.close();
                }
                if (content.length() > 0) {
                    fileItem.setContent(readName, content);
                }
            }
            catch (Exception ex) {}
        }
        return true;
    }

    /**
     * Restores one VM in place: detect a conflict, ask whether to replace it, check the UUID,
     * power off and unregister an existing VM, then upload its files. It returns false when the VM
     * is skipped or a step fails.
     */
    private boolean restoreVm(final VmItem vmItem, final ArrayList items) throws ObrException2, VddkStreamException {
        if (vmItem == null) {
            return false;
        }
        VirtualMachine virtualMachine = null;
        int conflict = -1;
        try {
            final ManagedEntity entity = vmItem.getEntity();
            if (entity != null) {
                virtualMachine = (VirtualMachine)entity;
                // When the host reports this existing VM as a conflict for the name and host, the
                // VM is not restored.
                if (this.host.isVmConflict(virtualMachine, vmItem.getDisplayName(), vmItem.getHostName())) {
                    return false;
                }
                conflict = 0;
            }
            else if (vmItem.needsRemove()) {
                conflict = 1;
            }
            else if (this.host.exists(vmItem.getPath())) {
                conflict = 2;
            }
        }
        catch (Exception ex) {}
        final String displayName = vmItem.getDisplayName();
        final String hostName = ContainerItem.sanitize(vmItem.getHostName());
        // conflict is the kind of conflict: 0 an existing VM entity, 1 an object that needs removal,
        // 2 an existing path, -1 none; a detection exception leaves it as it was.
        if (conflict >= 0) {
            // This answer is stored on the owner's options, not on this task, so a 3 or 5 applies
            // across everything that shares those options.
            if (5 != this.owner.options.vmChoice && 3 != this.owner.options.vmChoice) {
                this.owner.options.vmChoice = this.confirmReplaceVm(displayName);
            }
            // On decline the skip is logged. A removal conflict ends with false, and a skippable
            // VM matching the existing entity also ends with false. Otherwise the reconfigure
            // answer is returned, so restoreNode may still call restoreTo while no files are
            // uploaded.
            if (4 == this.owner.options.vmChoice || 5 == this.owner.options.vmChoice) {
                this.reportWithReason(this.owner.options.restoreKey, displayName);
                if (conflict == 1) {
                    return false;
                }
                if (vmItem.isSkippable() && (virtualMachine == null || vmItem.matchesEntity(virtualMachine))) {
                    return false;
                }
                return this.askReconfigure(displayName, hostName);
            }
            else if (0 == this.owner.options.vmChoice) {
                throw new ObrException2(this.owner.options.messages.getString("USER_INTERRUPTED"));
            }
        }
        // The UUID check runs whether or not a conflict was found, and its result also sets
        // newUuidAllowed for the upload below.
        if (!this.checkUuid(vmItem)) {
            return false;
        }
        if (conflict >= 0) {
            // Conflict 1 needs the object to be removable, otherwise the VM is reported and
            // skipped.
            if (conflict == 1 && !vmItem.canRemove()) {
                this.reportFailure(this.owner.options.messages.getMessage("VMWARE_RESTORE_ERROR", new Object[] { vmItem.getDisplayName() }), "removeConflictFail");
                return false;
            }
            if (virtualMachine != null) {
                // A running VM is powered off first; if that fails, the error and the skip are
                // logged and nothing is uploaded.
                if (this.host.isPoweredOn(virtualMachine)) {
                    try {
                        final String message = this.owner.options.messages.getMessage("VM_POWERING_OFF_VM", new Object[] { displayName });
                        this.logAndReport(this.owner.options.messages.getMessage("BS_GENERAL_MSG_WITH_SYMBOL", new Object[] { message }));
                        this.host.powerOff(virtualMachine, (String)null, (String)null);
                    }
                    catch (Exception ex2) {
                        final String message2 = this.owner.options.messages.getMessage("VMWARE_VM_AUTO_SHUTDOWN_GUEST_FAILED", new Object[] { displayName });
                        final String message3 = ex2.getMessage();
                        final String message4 = this.owner.options.messages.getMessage("MSG_WITH_REASON", new Object[] { message2, message3 });
                        this.showError(message4);
                        this.reportWithReason(message4, "");
                        this.showInfo(this.owner.options.messages.getMessage("BS_GENERAL_MSG", new Object[] { this.owner.options.restoreKey, displayName }));
                        this.reportWithReason(this.owner.options.restoreKey, displayName);
                        return false;
                    }
                }
                try {
                    // On host types marked removable, the existing VM is taken out of the
                    // inventory before its files are replaced.
                    if (this.host.getHostType().isRemovable()) {
                        this.logAndReport(this.owner.options.messages.getMessage("VM_REMOVE_FROM_INVENTORY", new Object[] { displayName }));
                        this.host.removeVm(virtualMachine);
                    }
                }
                catch (VmException ex3) {
                    this.showError(this.owner.options.messages.getMessage(this.owner.options.reregisterKey, new Object[] { displayName, "(error: " + ex3.getMessage() + ")" }));
                    this.reportWithReason(this.owner.options.messages.getString("VMWARE_REREGIST_VM_AGAINST_HYPERVISOR_FAILED"), "");
                    return false;
                }
            }
        }
        // In-place restore: no path remapping, overwrite prompts on, and a new UUID only if
        // checkUuid allowed it.
        return this.restoreVmFiles(items, vmItem, this.newUuidAllowed, false, null, null, displayName, true);
    }

    /**
     * Returns true when the VM has a UUID and either no conflict exists or the user accepted a new
     * UUID. Declining skips the VM, cancelling sets the interrupted flag, and a failed lookup or
     * missing UUID is reported as an access failure.
     */
    private boolean checkUuid(final VmItem vmItem) {
        this.newUuidAllowed = false;
        final String displayName = vmItem.getDisplayName();
        String uuid = vmItem.getUuid();
        if (uuid != null && !"".equals(uuid)) {
            try {
                final String conflictUuid = this.host.findUuid(uuid, vmItem.getPath());
                if (conflictUuid != null && !"".equals(conflictUuid)) {
                    if (5 != this.uuidChoice && 3 != this.uuidChoice) {
                        this.uuidChoice = this.reportUuidConflict(displayName, conflictUuid);
                    }
                    if (2 == this.uuidChoice || 3 == this.uuidChoice) {
                        this.logAndReport(this.owner.options.messages.getMessage("VMWARE_VM_NEW_UUID", new Object[] { displayName }));
                        // The assignment both allows the new UUID and returns true.
                        return this.newUuidAllowed = true;
                    }
                    if (4 == this.uuidChoice || 5 == this.uuidChoice) {
                        return false;
                    }
                    this.owner.options.interrupted = true;
                    return false;
                }
            }
            catch (Exception ex) {
                // Clearing uuid sends a lookup failure into the missing-UUID error below.
                uuid = null;
            }
        }
        if (uuid == null || "".equals(uuid)) {
            this.showError(this.owner.options.messages.getMessage("VMWARE_ACCESS_FAILED", new Object[] { displayName }) + " " + this.owner.options.messages.getString("VIRTUAL_MACHINE") + " UUID");
            return false;
        }
        return true;
    }

    /**
     * When renaming is not allowed (canRename false), a rename answer returns true with nothing renamed;
     * overwrite needs the item to be removable.
     */
    private boolean handleDuplicate(final NamedNode namedNode, final boolean canRename) {
        final String originalName = namedNode.getOriginalName();
        // The unique name is worked out before asking, so the event offers it as the rename target
        // and resolveChoice's cached answers apply here too.
        final String uniqueName = this.host.uniqueName(originalName);
        final RestoreEvent restoreEvent = new RestoreEvent("duplicated", null, namedNode.getDisplayName(), originalName, null);
        restoreEvent.setRename(uniqueName, canRename);
        final String choice = this.resolveChoice(restoreEvent);
        if ("rename".equals(choice)) {
            if (canRename) {
                this.renameItem(namedNode, uniqueName);
            }
        }
        else {
            if (!"overwrite".equals(choice)) {
                return false;
            }
            if (!namedNode.canRemove()) {
                this.reportFailure(this.owner.options.messages.getMessage("VMWARE_RESTORE_ERROR", new Object[] { namedNode.getDisplayName() }), "removeConflictFail");
                return false;
            }
        }
        return true;
    }

    /**
     * Asks for credentials until login works or the user stops. An empty array means the user
     * stopped; otherwise the first two values are used as user and password. After an accepted
     * login the host reconnects; on a rejected one the prompt repeats while lastError is null or
     * an InvalidLogin.
     */
    private boolean retryLogin(final LoginItem loginItem) {
        while (true) {
            final String[] credentials = this.session.askCredentials(loginItem.getDisplayName());
            if (credentials.length == 0) {
                this.logAndReport(this.owner.options.messages.getString("RESTORE_STOP_BY_USER"));
                return false;
            }
            loginItem.setCredentials(credentials[0], credentials[1]);
            if (loginItem.isAccepted()) {
                this.host.reconnect();
                return true;
            }
            if (this.lastError == null || this.lastError instanceof InvalidLogin) {
                continue;
            }
            break;
        }
        this.lastError = null;
        return false;
    }

    /**
     * Restores one tree node, then its children, then calls restoreTo on the node's item. Only
     * selected nodes are resolved, so unselected nodes just pass through to their children. Early
     * returns inside the try also skip the children, and the finally block cancels any TimedWorker
     * that was started.
     */
    private void restoreNode(final PathNode pathNode) throws ObrException2 {
        if (pathNode == null) {
            return;
        }
        if (this.owner.options.interrupted) {
            throw new ObrException2(this.owner.options.messages.getString("USER_INTERRUPTED"));
        }
        NamedNode item = null;
        if (pathNode.isSelected()) {
            item = pathNode.resolve(this.host);
        }
        ManagedEntity entity = null;
        boolean proceed = true;
        boolean reported = false;
        TimedWorker worker = null;
        try {
            if (item != null) {
                if (item instanceof FileItem) {
                    // A FileItem's contents are loaded first, and the result decides whether it is
                    // restored later.
                    proceed = this.writeContents((FileItem)item, pathNode.getItems());
                }
                else if (item instanceof VmItem) {
                    final VmItem vmItem = (VmItem)item;
                    final ResourceRef sourceRef = vmItem.getSourceRef();
                    final ResourceRef targetRef = vmItem.getTargetRef();
                    // A missing source object or target host is reported and ends this node,
                    // children included.
                    if (sourceRef.getRef() == null) {
                        final String message = this.owner.options.messages.getMessage("OBJECT_NOT_FOUND", new Object[] { "\"" + sourceRef.getName() + "\"" });
                        this.reportFailure(this.owner.options.messages.getMessage("VMWARE_RESTORE_ERROR", new Object[] { vmItem.getDisplayName() }), message);
                        return;
                    }
                    if (targetRef.getRef() == null) {
                        final String message2 = this.owner.options.messages.getMessage("VMWARE_RESTORE_VM_NOHOST", new Object[] { this.host.resolveHostName(targetRef.getName(), sourceRef.getRef()) });
                        this.reportFailure(this.owner.options.messages.getMessage("VMWARE_RESTORE_ERROR", new Object[] { vmItem.getDisplayName() }), message2);
                        return;
                    }
                    // Polls once a second: an interrupt ends the node quietly, a passed deadline
                    // reports the VM as not ready, and once the expiry time is reached the worker
                    // tries to start. On success restoreVm runs; otherwise deadline and expiry are
                    // reset and a retry message with defaultDelay divided by 1000 is logged.
                    for (worker = TimedWorker.create(vmItem, vmItem.getUuid()); ; new Sleeper().pause(1000L)) {
                        if (this.owner.options.interrupted) {
                            return;
                        }
                        if (worker.isDeadlinePassed()) {
                            this.showError(this.owner.options.messages.getMessage("VMWARE_VM_NOT_READY", new Object[] { vmItem.getDisplayName() }));
                            return;
                        }
                        if (worker.isExpired()) {
                            if (worker.start(this.owner.options.runtime.getEngine(), "restore", null)) {
                                proceed = this.restoreVm(vmItem, pathNode.getItems());
                                break;
                            }
                            worker.setDeadlineIn(TimedWorker.defaultTimeout);
                            worker.setExpiryIn(TimedWorker.defaultDelay);
                            this.logAndReport(this.owner.options.messages.getMessage("VMWARE_VM_NOT_READY", new Object[] { vmItem.getDisplayName() }) + " " + this.owner.options.messages.getMessage("RETRY", new Object[] { TimedWorker.defaultDelay / 1000L }));
                        }
                    }
                }
                else if (item instanceof SkippableItem && ((SkippableItem)item).isSkipped()) {
                    // reported is set so a skipped item does not also get the skip message at the end.
                    proceed = false;
                    reported = true;
                }
                // Renaming is offered only for items that already exist and are not new.
                final boolean canRename = !item.isNewItem() && item.isPresent();
                if (proceed) {
                    entity = item.getEntity();
                    // Only non-VM items with an existing entity go through conflict handling here;
                    // restoreVm has already dealt with VM conflicts.
                    if (entity != null && !(item instanceof VmItem)) {
                        // When the entity is the item itself, there is nothing to resolve; a busy
                        // entity is only noted as already existing.
                        if (item.matchesEntity(entity)) {
                            if (!this.host.isEntityFree(entity)) {
                                reported = true;
                                this.logAndReport(this.owner.options.messages.getMessage("OBJECT_ALREADY_EXISTS", new Object[] { "\"" + item.getDisplayName() + "\"" }));
                            }
                        }
                        else if (item.isPresent()) {
                            final String originalName = item.getOriginalName();
                            final String uniqueName = this.host.uniqueName(originalName);
                            final RestoreEvent restoreEvent = new RestoreEvent("duplicated", null, item.getDisplayName(), originalName, null);
                            restoreEvent.setRename(uniqueName, canRename);
                            final String choice = this.resolveChoice(restoreEvent);
                            // A rename clears entity, so the item is then treated as absent and
                            // restored as a new object under its new name.
                            if ("rename".equals(choice)) {
                                this.renameItem(item, uniqueName);
                                entity = null;
                            }
                            else if (!"overwrite".equals(choice)) {
                                proceed = false;
                                reported = true;
                            }
                        }
                        else if (item.needsRemove()) {
                            // Here renaming is not offered; an overwrite answer on a removable
                            // item lets the restore go on.
                            if (!this.handleDuplicate(item, false)) {
                                this.reportFailure(this.owner.options.messages.getMessage("VMWARE_RESTORE_ERROR", new Object[] { item.getDisplayName() }), "removeConflictFail");
                                return;
                            }
                        }
                        else if (!item.isSkippable() && !this.askReconfigure(item.getDisplayName(), item.getHostName())) {
                            proceed = false;
                        }
                    }
                }
                if (proceed && entity == null) {
                    if (!item.isPresent()) {
                        this.showError(this.owner.options.messages.getMessage("OBJECT_NOT_FOUND", new Object[] { "\"" + item.getDisplayName() + "\"" }));
                        return;
                    }
                    this.logAndReport(this.owner.options.messages.getMessage("BS_GENERAL_MSG_WITH_SYMBOL", new Object[] { this.owner.options.messages.getString("BS_RESTORE_FILE") + " (" + item.getDisplayName() + ")" }));
                    reported = true;
                    // An item that needs removal goes through the duplicate prompt again, this
                    // time with renaming allowed when canRename holds.
                    if (item.needsRemove() && !this.handleDuplicate(item, canRename)) {
                        this.reportFailure(this.owner.options.messages.getMessage("VMWARE_RESTORE_ERROR", new Object[] { item.getDisplayName() }), "removeConflictFail");
                        return;
                    }
                    if (item instanceof LoginItem) {
                        if (!this.retryLogin((LoginItem)item)) {
                            this.showError(this.owner.options.messages.getMessage("VMWARE_RESTORE_ERROR", new Object[] { item.getDisplayName() }));
                            return;
                        }
                    }
                    else {
                        // The needsVddk result decides the outcome; for VDDK virtual machines it
                        // is replaced by the result of restoreVddk.
                        boolean ok = item.needsVddk();
                        if (ok && this.isVddkItem(item)) {
                            ok = this.restoreVddk((VddkVirtualMachine)item, pathNode.getItems(), item.getDisplayName());
                        }
                        if (!ok) {
                            this.showError(this.owner.options.messages.getMessage("VMWARE_RESTORE_ERROR", new Object[] { item.getDisplayName() }));
                            return;
                        }
                    }
                }
            }
            // Children are restored before this node's restoreTo, so objects below it are in place
            // when the parent is restored.
            final PathNode[] children = pathNode.getChildren();
            if (children != null) {
                for (final PathNode child : children) {
                    this.restoreNode(child);
                }
            }
            if (proceed && item != null) {
                if (item.isRestorable()) {
                    if (!reported) {
                        this.logAndReport(this.owner.options.messages.getMessage("BS_GENERAL_MSG_WITH_SYMBOL", new Object[] { this.owner.options.messages.getString("BS_RESTORE_FILE") + " (" + item.getDisplayName() + ")" }));
                        reported = true;
                    }
                    boolean restored = true;
                    // An existing entity that matches the item needs no restoreTo; any other
                    // entity is restored onto, and with no entity the item goes to its target
                    // folder and pool.
                    if (entity != null) {
                        if (!item.matchesEntity(entity)) {
                            restored = item.restoreTo(entity, true, this.overwriteFlag);
                        }
                    }
                    else {
                        restored = item.restoreTo(item.getTargetFolder(), item.getTargetPool(), this.overwriteFlag);
                    }
                    if (!restored) {
                        this.showError(this.owner.options.messages.getMessage("VMWARE_RESTORE_ERROR", new Object[] { item.getDisplayName() }));
                    }
                }
                else {
                    this.reportFailure(this.owner.options.messages.getMessage("VMWARE_RESTORE_ERROR", new Object[] { item.getDisplayName() }), "referenced object is missing");
                }
            }
            // A node that produced no message so far gets a skip line, so each resolved item
            // leaves one trace.
            if (!reported && item != null) {
                this.logAndReport(this.owner.options.messages.getMessage("VMWARE_RESTORE_SKIP", new Object[] { item.getDisplayName() }));
            }
        }
        catch (Exception ex3) {
            // Exceptions, including an interrupt, are reported against this item and end the node
            // without restoring its children.
            this.reportFailure(this.owner.options.messages.getMessage("VMWARE_RESTORE_ERROR", new Object[] { item != null ? item.getDisplayName() : "" }), ex3.getMessage());
            return;
        }
        finally {
            if (worker != null) {
                worker.cancel();
            }
        }
    }

    /**
     * Restores each VM entry to the location given by restoreTarget. Entries that are not VMs are
     * ignored, while entries without files, a missing or invalid location, a failed placement
     * check or a refused UUID are reported one by one. The remaining VMs get their file paths
     * rewritten into the target directory before upload.
     */
    private void restoreVmsAt(final ArrayList list, final RestoreTarget restoreTarget) {
        String displayName = "";
        try {
            VmEntityRef vmEntityRef = null;
            if (restoreTarget instanceof VmEntityRef) {
                vmEntityRef = (VmEntityRef)restoreTarget;
            }
            // Any Throwable, including the interrupt exception, ends the whole loop and is
            // reported with the last display name set.
            for (final PathEntry pathEntry : (ArrayList<PathEntry>) list) {
                if (this.owner.options.interrupted) {
                    throw new ObrException2(this.owner.options.messages.getString("USER_INTERRUPTED"));
                }
                final NamedNode node = pathEntry.resolveNode(this.host);
                if (!(node instanceof VmItem)) {
                    continue;
                }
                final VmItem vmItem = (VmItem)node;
                final String vmName = vmItem.getDisplayName();
                final ArrayList items = pathEntry.getItems();
                if (items == null || items.size() == 0) {
                    this.reportFailure(this.owner.options.messages.getMessage("VMWARE_RESTORE_ERROR", new Object[] { vmName }), "noFiles");
                }
                else {
                    if (vmEntityRef == null) {
                        this.reportFailure(this.owner.options.messages.getMessage("VMWARE_RESTORE_ERROR", new Object[] { vmName }), "noRestoreLocation");
                    }
                    else {
                        final ManagedEntity folder = vmEntityRef.findFolder(this.host);
                        final ManagedEntity targetHost = vmEntityRef.findHost(this.host);
                        final ManagedEntity pool = vmEntityRef.findPool(this.host);
                        final ManagedEntity datastore = vmEntityRef.findDatastore(this.host);
                        final PlacementResult placement = this.host.validatePlacement(vmEntityRef.getName(), folder, targetHost, pool, datastore, vmItem.getPlacementHint());
                        if (placement != PlacementResult.Valid) {
                            this.reportFailure(this.owner.options.messages.getMessage("VMWARE_RESTORE_ERROR", new Object[] { vmName }), placement.toString());
                        }
                        else {
                            final String location = ContainerItem.toLocation(vmEntityRef.getName());
                            final String path = vmItem.getPath();
                            // The VM directory is its path cut at the last separator, e.g.
                            // "a/b/vm.vmx" gives "a/b" before toDirectory and the trailing
                            // separator.
                            String vmDir = path.substring(0, path.lastIndexOf(this.pathSeparator));
                            vmDir = this.host.toDirectory(vmDir);
                            if (!vmDir.endsWith(this.pathSeparator)) {
                                vmDir += this.pathSeparator;
                            }
                            displayName = ContainerItem.sanitize(vmItem.getRestoreLocation(location, folder, targetHost, pool, datastore));
                            if (displayName == null) {
                                this.reportFailure(this.owner.options.messages.getMessage("VMWARE_RESTORE_ERROR", new Object[] { vmName }), "invalidRestoreLocation");
                            }
                            else if (!this.checkUuid(vmItem)) {
                                this.logAndReport(this.owner.options.messages.getMessage("VMWARE_RESTORE_SKIP", new Object[] { displayName }));
                            }
                            else {
                                String targetDir = this.host.buildPath(location, (Datastore)datastore);
                                targetDir = this.host.toDirectory(targetDir);
                                if (!targetDir.endsWith(this.pathSeparator)) {
                                    targetDir += this.pathSeparator;
                                }
                                // oldRefs and newRefs are paired by index; the first pair maps the
                                // VM directory to the target directory.
                                final ArrayList<String> oldRefs = new ArrayList<String>();
                                final ArrayList<String> newRefs = new ArrayList<String>();
                                oldRefs.add(this.host.toPathRef(vmDir));
                                newRefs.add(this.host.toPathRef(targetDir));
                                for (final RestoreItem restoreItem : (ArrayList<RestoreItem>) items) {
                                    final String host = restoreItem.readHost();
                                    final String name = restoreItem.readName();
                                    // Files outside the VM directory need their own remap pair;
                                    // files inside it are covered by the first pair.
                                    if (!host.startsWith(vmDir)) {
                                        // a file with the same name from another folder must keep its subfolder
                                        boolean sameName = false;
                                        for (final RestoreItem other : (ArrayList<RestoreItem>) items) {
                                            // When another item has the same name under a
                                            // different host path, this file keeps its readFile
                                            // subfolder as the display name, so both copies do not
                                            // land on one target path.
                                            if (other.readName().equals(name) && !other.readHost().equals(host)) {
                                                sameName = true;
                                                break;
                                            }
                                        }
                                        String file = "";
                                        if (sameName) {
                                            file = restoreItem.readFile();
                                            if (!file.endsWith(this.pathSeparator)) {
                                                file += this.pathSeparator;
                                            }
                                            restoreItem.setDisplayName(file);
                                        }
                                        String hostDir = host;
                                        if (!hostDir.endsWith(this.pathSeparator)) {
                                            hostDir += this.pathSeparator;
                                        }
                                        oldRefs.add(this.host.toPathRef(hostDir + name));
                                        // The new reference is relative to the target directory:
                                        // the kept subfolder, or empty, followed by the name.
                                        newRefs.add(file + name);
                                    }
                                    // Each item is redirected to the target directory plus its
                                    // display name before the upload runs.
                                    restoreItem.setHost(targetDir + restoreItem.getDisplayName());
                                }
                                // Uploads with remapping on; VDDK deltas and restoreTo run only
                                // after all files succeeded.
                                if (this.restoreVmFiles(items, vmItem, this.newUuidAllowed, true, oldRefs, newRefs, displayName, true)) {
                                    this.logAndReport(this.owner.options.messages.getMessage("BS_GENERAL_MSG_WITH_SYMBOL", new Object[] { this.owner.options.messages.getString("BS_RESTORE_FILE") + " (" + displayName + ")" }));
                                    boolean ok = node.needsVddk();
                                    if (ok && this.isVddkItem(node)) {
                                        ok = this.restoreVddk((VddkVirtualMachine)node, pathEntry.getItems(), displayName);
                                    }
                                    if (ok) {
                                        ok = vmItem.restoreTo(vmItem.getTargetFolder(), vmItem.getTargetPool(), this.overwriteFlag);
                                    }
                                    if (!ok) {
                                        this.showError(this.owner.options.messages.getMessage("VMWARE_RESTORE_ERROR", new Object[] { displayName }));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        catch (Throwable t) {
            this.showError(this.owner.options.messages.getMessage("VMWARE_RESTORE_ERROR", new Object[] { displayName }));
            t.printStackTrace();
        }
    }

    private boolean isVddkItem(final NamedNode namedNode) {
        return namedNode instanceof VddkVirtualMachine;
    }

    private boolean isVddkFile(final RestoreItem restoreItem) {
        return restoreItem.getTarget() instanceof VddkDiskItem;
    }

    private boolean isDeltaFile(final RestoreItem restoreItem) {
        return restoreItem.getTarget() instanceof VmFolderTarget;
    }

    /**
     * Restores one virtual disk through VDDK. With remap the disk is first prepared with the VM
     * directory reference and the old/new pairs, and a delta disk that already exists is checked
     * for overwrite. The disk path is recorded so restoreVddk later applies deltas only to
     * restored disks.
     */
    private void restoreVdisk(final VmItem vmItem, final RestoreItem restoreItem, final boolean remap, final ArrayList oldRefs, final ArrayList newRefs, final boolean askOverwrite) throws ObrException2, VddkStreamException {
        final VddkDiskItem vddkDiskItem = (VddkDiskItem)restoreItem.getTarget();
        String vmDirRef = this.host.toPathRef(this.host.toDirectory(FileUtil.getDirName(vmItem.getPath())));
        if (!vmDirRef.endsWith(this.pathSeparator)) {
            vmDirRef += this.pathSeparator;
        }
        if (remap) {
            vddkDiskItem.prepare(vmDirRef, oldRefs, newRefs);
        }
        if (askOverwrite && vddkDiskItem.isDelta() && !this.checkOverwrite(vddkDiskItem.getDiskPath(), this.owner.options.messages.getString("VMWARE_VDDK_VDISK"), vddkDiskItem.getDiskPath())) {
            this.logAndReport(this.owner.options.messages.getMessage("VMWARE_RESTORE_SKIP", new Object[] { this.owner.options.messages.getString("VMWARE_VDDK_VDISK") + " - " + vddkDiskItem.getDiskPath() }));
            return;
        }
        // Recorded before restoreTo, so a disk is listed even if the call below throws.
        this.restoredVmNames.add(vddkDiskItem.getDiskPath());
        vddkDiskItem.restoreTo(vmItem.getSourceRef(), vmItem.getTargetRef());
    }

    /**
     * Applies delta chains to the disks restored earlier. It returns true when there is nothing to
     * do, and false when VDDK is not enabled, installed or supported, or when any step throws. The
     * VM and its disks are locked while deltas are applied; afterwards the delta session ends, the
     * VM is unlocked and CBT is switched off and on again.
     */
    private boolean restoreVddk(final VddkVirtualMachine vddkVirtualMachine, final ArrayList items, final String vmName) {
        if (vddkVirtualMachine == null || items == null || items.size() == 0) {
            return true;
        }
        String reason = null;
        if (!this.host.isVddkEnabled()) {
            reason = this.owner.options.messages.getString("VMWARE_VDDK_NOT_ENABLE");
        }
        else if (!this.host.isVddkInstalled() || !this.host.isVddkSupported()) {
            reason = this.owner.options.messages.getString("VMWARE_VDDK_NOT_SUPPORT");
        }
        if (reason != null && !"".equals(reason)) {
            this.showError(this.owner.options.messages.getString("VMWARE_VDDK_RESTORE_FAILED") + " " + this.owner.options.messages.getString("VIRTUAL_MACHINE") + " = \"" + vddkVirtualMachine.getDisplayName() + "\"" + " " + this.owner.options.messages.getString("REASON") + " = \"" + reason + "\"");
            return false;
        }
        this.logAndReport(this.owner.options.messages.getString("VMWARE_VDDK_RESTORE_START") + " " + this.owner.options.messages.getString("VIRTUAL_MACHINE") + " = \"" + vddkVirtualMachine.getDisplayName() + "\"");
        try {
            this.host.lockVm(vddkVirtualMachine);
            try {
                this.host.lockDisks(vddkVirtualMachine);
                try {
                    for (final NamedNode namedNode : (Collection<NamedNode>) vddkVirtualMachine.getDisks()) {
                        if (!(namedNode instanceof VddkDiskRef)) {
                            continue;
                        }
                        // Disks that restoreVdisk did not record in this run are left untouched.
                        if (!this.restoredVmNames.contains(((VddkDiskRef)namedNode).getKey())) {
                            continue;
                        }
                        final ArrayList<RestoreItem> deltas = new ArrayList<RestoreItem>();
                        for (final RestoreItem restoreItem : (ArrayList<RestoreItem>) items) {
                            if (!restoreItem.isFolder()) {
                                continue;
                            }
                            // A folder item belongs to this disk when the number in its path
                            // equals the disk's index.
                            if (DeltaUtils.getPathValue(restoreItem.getEntry()) != ((VddkDiskRef)namedNode).getIndex()) {
                                continue;
                            }
                            deltas.add(restoreItem);
                        }
                        if (deltas.size() == 0) {
                            continue;
                        }
                        for (final RestoreItem delta : this.buildDeltaDisks(deltas)) {
                            if (this.owner.options.interrupted) {
                                throw new VddkStreamException(this.owner.options.messages.getString("USER_INTERRUPTED"));
                            }
                            if (VddkFlags.legacyDelta) {
                                // Legacy mode copies each delta locally, applies it, deletes the
                                // copy and removes the item from items.
                                final File copyFile = this.copyFile(delta.getFullPath(), delta.readName(), delta.getEntry());
                                if (copyFile == null) {
                                    throw new VddkStreamException(this.owner.options.messages.getString("BROKEN_LINK_DELTA_TPLATE"));
                                }
                                VmFolderTarget.applyDelta(this.host, this.host.getConnection(), this.host.getVmHost(), (VddkDiskRef)namedNode, copyFile.getCanonicalPath());
                                copyFile.delete();
                                items.remove(delta);
                            }
                            else {
                                final String fullPath = delta.getFullPath();
                                // Otherwise a delta task is queued on the host, the delta file is
                                // streamed to it through a restore task, and the loop waits every
                                // 500 ms until the host reports the delta done.
                                final VddkDeltaTask vddkDeltaTask = new VddkDeltaTask(this.host.getConnection(), this.host.getVmHost(), (VddkDiskRef)namedNode, fullPath);
                                this.host.addTask(vddkDeltaTask);
                                final Date date = RestoreFileSet.parseFileDate(delta.getEntry());
                                this.session.createRestoreTask(delta.getEntry(), new File(fullPath), fullPath, date.getTime(), this.host).restore();
                                this.runPostRestore(fullPath);
                                while (true) {
                                    if (this.owner.options.interrupted) {
                                        throw new VddkStreamException(this.owner.options.messages.getString("USER_INTERRUPTED"));
                                    }
                                    if (this.host.isDeltaDone()) {
                                        break;
                                    }
                                    new Sleeper().pause(500L);
                                }
                            }
                        }
                    }
                }
                finally {
                    this.host.endDeltaSession();
                }
            }
            finally {
                this.host.unlockVm(vddkVirtualMachine);
            }
            // CBT is turned off and on only after the delta loop and the unlock succeeded; an
            // exception skips it.
            vddkVirtualMachine.enableCbt(false);
            vddkVirtualMachine.enableCbt(true);
        }
        catch (Exception ex) {
            this.showError(this.owner.options.messages.getString("VMWARE_VDDK_RESTORE_FAILED") + " " + this.owner.options.messages.getString("VIRTUAL_MACHINE") + " = \"" + vddkVirtualMachine.getDisplayName() + "\"" + " " + this.owner.options.messages.getString("REASON") + " = \"" + ex.getMessage() + "\"");
            return false;
        }
        finally {
            // The completion message and the clearing of restoredVmNames happen on failure as
            // well, so the next VM starts with an empty list.
            this.logAndReport(this.owner.options.messages.getString("VMWARE_VDDK_RESTORE_COMPLETED"));
            this.restoredVmNames.clear();
        }
        return true;
    }

    /**
     * Turns the delta items into chain nodes from their entry paths and lets DeltaUtils order
     * them; empty input, or an empty or null ordering, throws "VDDK delta is broken". The host key
     * for each ordered path is released before the array is returned.
     */
    private RestoreItem[] buildDeltaDisks(final ArrayList items) throws VddkStreamException {
        if (items.size() == 0) {
            throw new VddkStreamException("VDDK delta is broken");
        }
        final ArrayList<VddkChainNode> chain = new ArrayList<VddkChainNode>();
        for (final RestoreItem restoreItem : (ArrayList<RestoreItem>) items) {
            final VddkChainNode node = VddkChainNode.create(DeltaUtils.getPath(restoreItem.getEntry()), restoreItem);
            // Items for which no chain node can be built are left out of the ordering.
            if (node != null) {
                chain.add(node);
            }
        }
        final Object[] deltaArray = DeltaUtils.buildDeltaArray(chain);
        if (deltaArray == null || deltaArray.length == 0) {
            throw new VddkStreamException("VDDK delta is broken");
        }
        final RestoreItem[] ordered = new RestoreItem[deltaArray.length];
        for (int i = 0; i < ordered.length; ++i) {
            ordered[i] = (RestoreItem)deltaArray[i];
            this.host.releaseKey(DeltaUtils.getPath(ordered[i].getEntry()));
        }
        return ordered;
    }
}
