/*
 * Runs after a file or folder has been restored. In file-based or server mode it first reapplies
 * the Windows, Linux or Mac attribute data stored with the item to the restored path. When an
 * index of entries is given, it then resolves each indexed entry under the restored location and
 * deletes it for sync, asking the user through the session unless an earlier "yes to all" or "no
 * to all" answer is stored. Those answers live in the session's deleteDecision and
 * deleteDecisionAlt fields, so they carry over to every task that shares the session. Errors in
 * run are logged and kept in lastError rather than thrown.
 */
package com.ixdaria.exchange;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;

public class PostRestoreFileTask
    implements RestoreTask, RestoreTaskConstants
{
    /**
     * Shared with the other tasks of the same restore; its interrupted flag, decision fields and
     * loggers are read and written here.
     */
    protected final RestoreSession context;
    protected RestoreFile item;
    protected String path;
    /**
     * Restored location on disk; attribute restore targets it and indexed entries are resolved
     * relative to it.
     */
    protected File file;
    private Throwable lastError;
    /**
     * May be null, in which case run skips sync deletion entirely.
     */
    private FileSetIndex entries;

    public PostRestoreFileTask(RestoreSession session, RestoreFile restoreFile, String path, File file, FileSetIndex entries)
    {
        this.context = session;
        this.item = restoreFile;
        this.path = path;
        this.file = file;
        this.entries = entries;
    }

    /**
     * Returns true only when the backup set is not the MAPI mail type, the item is a root that is
     * not pending, it has at least one child, and the server can access the first child. For a
     * server of type FILE it also needs file-based mode, server mode or local-only mode.
     */
    public static boolean isRestorable(RestoreSession session, RestoreFile restoreFile)
    {
        if (!"Microsoft Exchange Mail (MAPI)".equals(session.backupSet.getType()))
            if (restoreFile.isRoot())
            {
                if (restoreFile.isPending())
                    return false;

                if ("FILE".equals(session.server.getInfo().getType()))
                    if (!OsFlags.fileBased && !session.serverMode && !session.localOnly)
                        return false;

                ArrayList list = restoreFile.getChildren();
                if (list.isEmpty())
                    return false;

                NodeData firstChild = (NodeData) list.get(0);
                if (!session.server.isAccessible(firstChild))
                    return false;

                return true;
            }

        return false;
    }

    @Override
    public boolean matches(BackupItem item)
    {
        // Only restore-file, post-restore-file and delta-merge tasks can match; any other item
        // returns false before its path is read.
        if (!(item instanceof RestoreFileTask) && !(item instanceof PostRestoreFileTask) && !(item instanceof DeltaMergeTask))
            return false;

        String itemPath = ((RestoreTask) item).getPath();

        // A folder matches only its own path
        if (this.item.isFolder())
            return path.equals(itemPath);
        else
        {
            // Otherwise match against the parent folders of the item
            for (String parent = FileUtil.getParentPath(itemPath); parent != null; parent = FileUtil.getParentPath(parent))
            {
                // The walk goes outward through the item's parents. For this path /a/b and
                // successive parents /a/b/c then /a/b, the first begins with /a/b and continues,
                // and the second matches. A parent such as /x that does not begin with /a/b ends
                // the walk with no match.
                if (parent.equals(path))
                    return true;

                if (parent.startsWith(path))
                {
                    if (parent.length() < path.length())
                        return false;
                    else
                        continue;
                }
                else
                    return false;
            }
        }

        return false;
    }

    @Override
    public void run()
    {
        // An interrupted session skips both attribute restore and sync deletion.
        if (context.interrupted)
            return;

        try
        {
            if (OsFlags.fileBased || context.serverMode)
            {

                // Returning here also skips the sync deletion below, so an item with an empty path
                // deletes nothing.
                if (item.getPath() == null || "".equals(item.getPath()))
                    return;
                else if (!FileUtil.exists(file))
                {
                    String message = "[PostRestoreFileTask.run] " + context.res.format("BS_FILE_DOES_NOT_EXIST", file);
                    context.logger.error(message);
                    context.logger.report(message, file.getPath(), -1);
                    return;
                }

                FileAttributeEntry perms = new FileAttributeEntry(item.getName(), file.getAbsolutePath(), item.getPath());
                // Uses strict resource matching, non-stream messages and the default type filter
                // of 2.
                restoreAttributes(context, perms, false, true);
            }

            if (entries != null)
            {
                // Builds the sync target as the item's name, a separator and the alias's last
                // segment; with name docs and alias /x/y on a slash separator, this gives docs/y.
                File aliasFile = new File(item.getAlias());
                String aliasPath = item.getName();
                if (!aliasPath.endsWith(File.separator))
                    aliasPath = aliasPath + File.separator;
                aliasPath = aliasPath + aliasFile.getName();

                Iterator it = entries.iterator();
                while (it.hasNext())
                {
                    FileRecord entry = (FileRecord) it.next();
                    FilePath currentPath = entry.getFilePath();
                    // Each indexed entry is resolved relative to the restored file, not to the
                    // current directory.
                    File currentFile = new File(file, currentPath.getRelativePath());

                    // An entry that is neither a file nor a directory on disk is skipped.
                    if (FileUtil.isFile(currentFile))
                        deleteForSync(currentFile, aliasPath);
                    else if (FileUtil.isDirectory(currentFile))
                        deleteDirForSync(currentFile, aliasPath);
                }
            }
        }
        catch (Throwable t)
        {
            // Also catches the ObrException2 thrown when the user ends the confirmation, which
            // stops the rest of the sync walk for this task.
            String message = "[PostRestoreFileTask.run] Path=" + file + " Throwable= " + t.getMessage();
            context.logger.error(message);
            lastError = t;
        }
        finally
        {
        }
    }

    /**
     * Deletes only after confirmation. A failed delete is turned into an IOException, logged and
     * reported here, and the walk goes on; an ObrException2 from confirmation propagates to the
     * caller.
     */
    private void deleteForSync(File file, String targetPath)
        throws ObrException2
    {
        try
        {
            if (confirmDeleteForSync(file.getAbsolutePath(), targetPath) && !FileUtil.deleteFile(file))
                throw new IOException(file.getAbsolutePath());
        }
        catch (IOException e)
        {
            context.logger.error("fail to delete (for sync) " + e.getMessage());
            context.logger.report("fail to delete (for sync)", e.getMessage(), -1);
        }
    }

    // Depth-first delete
    private void deleteDirForSync(File dir, String targetPath)
        throws ObrException2
    {
        // Do not delete the children of a symbolic link
        if (!FileUtil.isLink(dir))
        {
            // Children are listed with the agent's list options and handled before the folder, so
            // each one gets its own confirmation.
            FolderIterator it = FolderIterator.create(dir.getAbsolutePath(), context.agent.getListOptions());
            try
            {
                while (it.hasNext())
                {
                    String itemName = (String) it.next();
                    File file = new File(dir, itemName);

                    if (FileUtil.isFile(file))
                        deleteForSync(file, targetPath);
                    else if (FileUtil.isDirectory(file))
                        deleteDirForSync(file, targetPath);
                }
            }
            finally
            {
                // Released in finally so the iterator is freed even when a confirmation ends the
                // walk with ObrException2.
                it.release();
            }
        }

        // The folder itself is confirmed and deleted last; a link gets here without its children
        // being visited.
        deleteForSync(dir, targetPath);
    }

    /**
     * Returns whether to delete path. When the session's sync filter is empty, the target path is
     * looked up in the backup-set selection, and only a result of -1 (not in the set) switches to
     * the "not selected" branch. The lookup error codes -6 to -9 are treated like "in set". A
     * non-empty filter always takes the "in set" branch.
     */
    private boolean confirmDeleteForSync(String path, String targetPath)
        throws ObrException2
    {
        boolean deleteItem = false;
        boolean searchSyncStatus = true;

        if ("".equals(context.syncFilter))
        {
            int status = getSyncStatus(targetPath);

            if (status == 0)
            {
                // in backup set
            }
            else if (status == -1)
            {
                // not in backup set
                searchSyncStatus = false;
            }

        }

        // decision codes: 2 = yes, 3 = yes to all, 4 = no, 5 = no to all
        if (searchSyncStatus)
        {
            // A stored 5 (no to all) skips every later item in this branch without asking, and a
            // stored 3 deletes without asking.
            if (context.deleteDecision != 5)
            {
                // check user's last answer
                if (context.deleteDecision == 3)
                {
                    deleteItem = true;
                }
                else
                {
                    int option = askDeleteConfirm(path, true);
                    if (option == 2 || option == 3)
                    {
                        deleteItem = true;
                        if (option == 3)
                        {
                            context.deleteDecision = 3;
                        }
                    }
                    else if (option == 4 || option == 5)
                    {
                        deleteItem = false;
                        if (option == 5)
                        {
                            context.deleteDecision = 5;
                        }
                    }
                    else
                    {
                        // Any answer outside 2 to 5 ends the sync walk; run catches this
                        // exception, logs it and stores it in lastError.
                        throw new ObrException2(context.res.getString("USER_INTERRUPTED"));
                    }
                }
            }
        }
        else
        {
            // not in backup set
            if (context.deleteDecisionAlt != 5)
            {
                // check user's last answer
                if (context.deleteDecisionAlt == 3)
                {
                    deleteItem = true;
                }
                else
                {
                    int optionAlt = askDeleteConfirm(path, false);

                    if (optionAlt == 2 || optionAlt == 3)
                    {
                        deleteItem = true;
                        if (optionAlt == 3)
                        {
                            context.deleteDecisionAlt = 3;
                        }
                    }
                    else if (optionAlt == 4 || optionAlt == 5)
                    {
                        deleteItem = false;
                        if (optionAlt == 5)
                        {
                            context.deleteDecisionAlt = 5;
                        }
                    }
                    else
                    {
                        throw new ObrException2(context.res.getString("USER_INTERRUPTED"));
                    }
                }
            }
        }

        // Every decision, delete or skip, is logged and reported with the path in quotes.
        String subject = "";
        if (deleteItem)
            subject = context.res.getString("DELETE_FOR_SYNC");
        else
            subject = context.res.getString("DELETE_FOR_SYNC_SKIP");

        String message = context.res.format("BS_GENERAL_MSG_WITH_SYMBOL_IN_CENTER", subject, "\"" + path + "\"");
        context.logger.info(message);
        context.logger.report(message, "", -1);

        return deleteItem;
    }

    /**
     * The answer comes from the session's logProgress. For an item outside the selection, it is
     * given a preset of 2 and a note; for a selected item, a preset of -1 and an empty note.
     */
    private int askDeleteConfirm(String path, boolean selected)
    {
        int option = -1;
        String note = "";

        if (!selected)
        {
            option = 2;
            note = context.res.getString("DELETE_FOR_SYNC_NOT_SELECTED");
        }

        String title = context.res.getString("CONFIRM_DELETE_DIALOG_TITLE");
        String message = context.res.getString("CONFIRM_ASK_DELETE");
        return context.logProgress(option, title, note, path, message);
    }

    /**
     * Returns 0 when the backup set's selection contains path and -1 when it does not. It returns
     * -9, -8, -7 or -6 when the agent, manager, set id or selection is missing, in that order.
     */
    private int getSyncStatus(String path)
    {
        int ret = 0;

        if (context.agent == null)
            return -9;

        BackupSetManager manager = context.agent.getBackupSetManager();

        if (manager == null)
            return -8;

        String id = context.backupSet.getId();
        if (id == null)
            return -7;

        BackupSetSelection info = manager.findBackupSet(id);

        if (info == null)
            return -6;
        else
        {
            if (info.containsPath(path))
            {
                ret = 0;
            }
            else
            {
                ret = -1;
            }

            return ret;
        }
    }

    @Override
    public String getPath()
    {
        return path;
    }

    /**
     * Uses type filter 2, so the Mac branch calls setResource rather than replaceResource.
     */
    private void restoreAttributes(RestoreSession context, FileAttributeEntry perms, boolean isStream, boolean strict)
    {
        restoreAttributes(context, perms, isStream, strict, (byte) 2);
    }

    /**
     * The attribute data starts its platform with "OS=" followed by a three-letter tag (WIN, LIN
     * or MAC), and each platform's values sit between named tags. Nothing is done unless file
     * restore or server mode is on, or the data is shorter than six characters, or the old and new
     * file names differ.
     */
    private void restoreAttributes(RestoreSession context, FileAttributeEntry perms, boolean isStream, boolean strict, byte rTypeFilter)
    {
        if (!AppConfig.fileRestore && !context.serverMode)
            return;

        String path = perms.getPath();
        String newPath = perms.getNewPath();
        String backupSetData = perms.getAttributeData();

        if (backupSetData != null && backupSetData.length() >= "OS=".length() + 3)
        {
            // A path that was renamed on restore keeps its current attributes.
            if (isSameFileName(context.server, path, newPath))
            {
                // get the os platform that backup set data is from
                int osTagIndex = backupSetData.indexOf("OS=");
                int osTagStartIndex = osTagIndex + "OS=".length();
                if (backupSetData.length() < osTagStartIndex + 3)
                    return;
                // Any tag other than WIN, LIN or MAC falls through all branches and changes
                // nothing.
                String platformData = backupSetData.substring(osTagStartIndex, osTagStartIndex + 3);

                // restore permission to Windows
                if ("WIN".equals(platformData))
                {
                    // to Windows
                    if (context.winPerms != null)
                    {
                        try
                        {
                            // try EFS data first
                            int efsTagStartIndex = backupSetData.indexOf("EFS=");
                            if (efsTagStartIndex != -1)
                            {
                                // The EFS value runs from after "EFS=" up to the "OS=" tag, so
                                // EFS=abcOS=WIN gives abc.
                                String efsData = backupSetData.substring(efsTagStartIndex + "EFS=".length(), osTagIndex);
                                if (!"".equals(efsData))
                                {
                                    byte[] value = StringBytes.toBytes(efsData);
                                    OutputStream out = null;
                                    try
                                    {
                                        // Write failures are logged and reported, and the permission
                                        // restore still runs. A failing close is caught below and
                                        // reported as a permission failure.
                                        out = EfsFileStreams.openOutputStream(newPath, true);
                                        // Writes the raw EFS bytes before the attributes and
                                        // descriptor are set.
                                        out.write(value);
                                    }
                                    catch (Exception e)
                                    {
                                        String efsMsg = "[PostRestoreFileTask.restoreAttributes] EFS data write failed, Path=" + newPath + " Exception= " + e.getMessage();
                                        context.logger.warn(efsMsg);
                                        context.logger.report(efsMsg, newPath, -1);
                                    }
                                    finally
                                    {
                                        if (out != null)
                                            out.close();
                                    }
                                }
                            }

                            // normal permission data (attribute + security descriptor)
                            int attrTagEndIndex = backupSetData.indexOf("ATTR=");
                            int attrValStartIndex = attrTagEndIndex + "ATTR=".length();

                            int sdTagStartIndex = backupSetData.indexOf("SD=");
                            int sdValStartIndex = sdTagStartIndex + "SD=".length();

                            if (attrTagEndIndex < 0 || sdTagStartIndex < 0)
                                return; // no permission data

                            // The attribute value lies between "ATTR=" and "SD=", and the
                            // descriptor is the rest of the string; ATTR=32SD=xyz gives attr 32
                            // and sdData xyz.
                            String val = backupSetData.substring(attrValStartIndex, sdTagStartIndex);

                            String sdData = backupSetData.substring(sdValStartIndex);

                            int attr = 0;
                            if (val != null && !"".equals(val))
                                attr = Integer.parseInt(val);

                            // check if same with current
                            String value = "";
                            int currentAttr = 0;
                            if (context.winPerms != null)
                            {
                                value = context.winPerms.getSecurityDescriptor(newPath, context.basePath);
                                currentAttr = context.winPerms.getAttributes(newPath);

                                // An empty descriptor or an attribute value of 0 sets nothing and
                                // reports nothing.
                                if (!"".equals(sdData) && 0 != attr)
                                {
                                    // Counts as unchanged when the attributes are equal and the
                                    // descriptors are equal or differ in UTF-8 length by exactly
                                    // two bytes; then it reports the same permission and stops.
                                    if (isSimilarName(value, sdData) && (currentAttr == attr))
                                    {
                                        String msg = context.res.format("BS_SAME_PERMISSION_FOUND", newPath);
                                        if (isStream)
                                            msg = context.res.format("ONLINE_RESTORE_CMD_SAME_FILE_MSG", newPath);
                                        context.logger.info(msg);
                                        context.logger.report(msg, "", -1);
                                        return;
                                    }
                                    else
                                    {
                                        String fPermitTitle = context.res.getString("BS_FPERMIT_SET_PERMISSION");
                                        fPermitTitle = context.res.format("BS_GENERAL_MSG_WITH_SYMBOL", fPermitTitle);

                                        String mainPanelMsg = context.res.format("BS_GENERAL_MSG", fPermitTitle, newPath);
                                        context.logger.info(mainPanelMsg);
                                        context.logger.report(fPermitTitle, newPath, -1);

                                        // A path equal to one of the filter's default names gets
                                        // only the security descriptor, and its attributes are
                                        // left as they are.
                                        if (isExcludedName(newPath))
                                        {
                                            context.winPerms.setSecurityDescriptor(newPath, sdData);
                                        }
                                        else
                                        {
                                            context.winPerms.setPermission(newPath, sdData, attr);
                                        }
                                    }
                                }
                            }
                        }
                        catch (Exception ex)
                        {
                            // Any failure, including a non-numeric ATTR value, is warned and
                            // reported, and the stack trace is printed only when debugLog is set.
                            String msg = context.res.format("BS_FPERMIT_SET_PERMISSION_FAIL", newPath);
                            context.logger.warn(msg);
                            context.logger.report(msg, "", -1);
                            if (debugLog)
                                ex.printStackTrace();
                        }
                    }
                    else
                    {
                        // No Windows permission helper in the session: logged as an error only,
                        // with the resource wording when file restore is on.
                        String msg = context.res.format("BS_FPERMIT_SET_PERMISSION_FAIL", newPath);
                        if (AppConfig.fileRestore)
                            msg = context.res.format("BS_FPERMIT_SET_RESOURCE_FAIL", newPath);
                        context.logger.error(msg);
                    }
                }
                else if ("LIN".equals(platformData))
                {
                    // to Linux
                    if (context.linuxPerms != null)
                    {
                        try
                        {
                            // The expected layout is GID=<gid>UID=<uid>SD=<mode>, optionally
                            // followed by SC=<context>. GID=100UID=1000SD=420SC=ctx gives gid 100,
                            // uid 1000, mode 420 and security context ctx.
                            int gidTagStartIndex = backupSetData.indexOf("GID=") + "GID=".length();
                            int uidTagStartIndex = backupSetData.indexOf("UID=") + "UID=".length();
                            int sdTagStartIndex = backupSetData.indexOf("SD=") + "SD=".length();

                            // Offsets are computed first, but a missing GID, UID or SD tag ends
                            // here before any of them is used.
                            if (backupSetData.indexOf("GID=") < 0 || backupSetData.indexOf("UID=") < 0 || backupSetData.indexOf("SD=") < 0)
                                return; // no permission data

                            String gidData = backupSetData.substring(gidTagStartIndex, backupSetData.indexOf("UID="));
                            int gid = 0;
                            if (gidData != null && !"".equals(gidData))
                                gid = Integer.parseInt(gidData);

                            String uidData = backupSetData.substring(uidTagStartIndex, backupSetData.indexOf("SD="));
                            int uid = 0;
                            if (uidData != null && !"".equals(uidData))
                                uid = Integer.parseInt(uidData);

                            int scTagIndex = backupSetData.indexOf("SC=");
                            String scData = "";
                            String modeData;
                            // With an SC tag the mode ends where SC begins; without one the mode
                            // runs to the end of the string.
                            if (scTagIndex > 0)
                            {
                                modeData = backupSetData.substring(sdTagStartIndex, backupSetData.indexOf("SC="));

                                scData = backupSetData.substring(scTagIndex + "SC=".length());
                            }
                            else
                            {
                                modeData = backupSetData.substring(sdTagStartIndex);
                            }
                            int mode = 0;
                            if (modeData != null && !"".equals(modeData))
                                mode = Integer.parseInt(modeData);

                            String scVal = context.linuxPerms.getSecurityContext(newPath);

                            // check if same with current
                            int currentGid = context.linuxPerms != null ? context.linuxPerms.getGid(newPath) : 0;
                            int currentUid = context.linuxPerms != null ? context.linuxPerms.getUid(newPath) : 0;
                            int currentMode = context.linuxPerms != null ? context.linuxPerms.getMode(newPath) : 0;

                            boolean isDiffSC = false;
                            // A security context counts as different only when one is stored and
                            // it differs from the current one.
                            if (!"".equals(scData) && !(scVal.equals(scData)))
                                isDiffSC = true;

                            // Unchanged owner, group, mode and context reports the same permission
                            // and stops.
                            if ((gid == context.linuxPerms.getGid(newPath) && uid == context.linuxPerms.getUid(newPath)
                                && mode == context.linuxPerms.getMode(newPath)) && !isDiffSC)
                            {
                                String msg = context.res.format("BS_SAME_PERMISSION_FOUND", newPath);
                                if (isStream)
                                    msg = context.res.format("ONLINE_RESTORE_CMD_SAME_FILE_MSG", newPath);
                                context.logger.info(msg);
                                context.logger.report(msg, "", -1);
                                return;
                            }
                            else
                            {
                                String fPermitTitle = context.res.getString("BS_FPERMIT_SET_PERMISSION");
                                fPermitTitle = context.res.format("BS_GENERAL_MSG_WITH_SYMBOL", fPermitTitle);

                                String mainPanelMsg = context.res.format("BS_GENERAL_MSG", fPermitTitle, newPath);
                                context.logger.info(mainPanelMsg);
                                context.logger.report(fPermitTitle, newPath, -1);
                            }

                            // Owner and mode are set only when one of the three differs, and the
                            // security context is set separately below, so a change in just one of
                            // them does not rewrite the other.
                            if (gid != currentGid || uid != currentUid || mode != currentMode)
                            {
                                context.linuxPerms.setOwnerAndMode(newPath, uid, gid, mode);
                            }

                            if (!"".equals(scData) && !(scVal.equals(scData)))
                            {
                                context.linuxPerms.setSecurityContext(newPath, scData);
                            }
                        }
                        catch (Exception ex)
                        {
                            String msg = context.res.format("BS_FPERMIT_SET_PERMISSION_FAIL", newPath);
                            context.logger.warn(msg);
                            context.logger.report(msg, "", -1);
                            if (debugLog)
                                ex.printStackTrace();
                        }
                    }
                    else
                    {
                        String msg = context.res.format("BS_FPERMIT_SET_PERMISSION_FAIL", newPath);
                        if (AppConfig.fileRestore)
                            msg = context.res.format("BS_FPERMIT_SET_RESOURCE_FAIL", newPath);
                        context.logger.error(msg);
                    }
                }
                else if ("MAC".equals(platformData))
                {
                    // to Mac
                    if (context.macPerms != null)
                    {
                        try
                        {
                            String resAttribute = "";
                            // The stored resource info lies between "INFO=" and "FORK="; both tags
                            // must be present.
                            int catTagStartIndex = backupSetData.indexOf("INFO=") + "INFO=".length();
                            int catTagEndIndex = backupSetData.indexOf("FORK=");
                            if (backupSetData.indexOf("INFO=") < 0 || catTagEndIndex < 0)
                                return; // no permission data

                            if (catTagStartIndex >= 0 && catTagEndIndex >= 0)
                            {
                                resAttribute = backupSetData.substring(catTagStartIndex, catTagEndIndex);
                            }
                            String catInfo = resAttribute;

                            // compare current and old catalog
                            String nodeData = context.macPerms.getResourceInfo(newPath);
                            // Compares the current resource info from disk with the stored one; a
                            // failed comparison counts as different.
                            boolean isResDiff = !macResourceMatches(context, nodeData, catInfo, strict);

                            if (isResDiff)
                            {
                                String resTitle = context.res.getString("BS_FRESOURCE_SET_RESOURCE");

                                String subject = context.res.format("BS_GENERAL_MSG", resTitle, newPath);
                                context.logger.info(subject);
                                context.logger.report(resTitle, newPath, -1);

                                // An empty stored resource is logged and reported as being set,
                                // but nothing is written.
                                if ("".equals(catInfo) && catInfo != null)
                                    return;

                                // Type filter 49 replaces the resource; any other value, including
                                // the default 2, sets it.
                                if (rTypeFilter != 49)
                                {
                                    context.macPerms.setResource(newPath, catInfo, context.serverMode);
                                }
                                else
                                {
                                    context.macPerms.replaceResource(newPath, catInfo, context.serverMode);
                                }
                            }
                            else
                            {
                                String msg = context.res.format("BS_SAME_RESOURCE_FOUND", newPath);
                                if (isStream)
                                    msg = context.res.format("ONLINE_RESTORE_CMD_SAME_FILE_MSG", newPath);
                                context.logger.info(msg);
                                context.logger.report(msg, "", -1);
                            }
                        }
                        catch (ExchangeException3 ex)
                        {
                            // In file-restore mode this exception's own message plus the path is
                            // warned but not reported.
                            if (AppConfig.fileRestore)
                            {
                                String msg = ex.getMessage() + newPath;
                                context.logger.warn(msg);
                            }
                            else
                            {
                                String msg = context.res.format("BS_FPERMIT_SET_RESOURCE_FAIL", newPath);
                                context.logger.warn(msg);
                                context.logger.report(msg, "", -1);
                            }
                        }
                        catch (Exception ex)
                        {
                            String msg = context.res.format("BS_FPERMIT_SET_RESOURCE_FAIL", newPath);
                            context.logger.warn(msg);
                            context.logger.report(msg, "", -1);
                            if (debugLog)
                                ex.printStackTrace();
                        }
                    }
                    else
                    {
                        String msg = context.res.format("BS_FPERMIT_SET_PERMISSION_FAIL", newPath);
                        if (AppConfig.fileRestore)
                        {
                            msg = context.res.format("BS_FPERMIT_SET_RESOURCE_FAIL", newPath);
                            context.logger.error(msg);
                        }
                        else
                            context.logger.error(msg);
                    }
                }
            }
        }
    }

    /**
     * On a host whose platform is the Windows virtualization platform, names always count as the
     * same. Otherwise only the last path component is compared, so /a/x.txt and /b/x.txt match.
     */
    private boolean isSameFileName(BackupServer server, String path, String newPath)
    {
        if ("Microsoft Windows Virtualization".equals(server.getPlatformName()))
        {
            return true;
        }
        else
        {
            File file = new File(path);
            File newFile = new File(newPath);

            return file.getName().equals(newFile.getName());
        }
    }

    /**
     * Returns true when the descriptors are equal or their UTF-8 lengths differ by exactly the two
     * bytes of "AI"; for example 40 and 42 bytes match. Content is not compared in the second
     * case.
     */
    private boolean isSimilarName(String value, String sdData)
    {
        if (value.equals(sdData))
        {
            return true;
        }
        else
        {
            boolean ret = false;

            try
            {
                int valLen = value.getBytes("UTF8").length;
                int backupLen = sdData.getBytes("UTF8").length;
                int AILen = "AI".getBytes("UTF8").length;

                if (Math.abs(valLen - backupLen) == AILen)
                    ret = true;

            }
            catch (UnsupportedEncodingException ex)
            {
                ret = false;
            }

            return ret;
        }
    }

    /**
     * Despite the parameter names, it receives the current resource info and the stored one. Both
     * are converted to bytes and compared; a missing Mac helper or any exception gives false,
     * which makes the caller write the resource.
     */
    private boolean macResourceMatches(RestoreSession context, String path, String newPath, boolean strict)
    {
        if (context.macPerms == null)
            return false;

        boolean ret = false;
        try
        {
            ret = RestoreOption.matchesResource(StringBytes.toBytes(path), StringBytes.toBytes(newPath), strict, context.serverMode);
        }
        catch (Exception e)
        {
            ret = false;
        }

        return ret;
    }

    /**
     * Exact, case-sensitive comparison of the whole path against each default filter name.
     */
    private boolean isExcludedName(String value)
    {
        String[] names = FilterDefaults.getNames();
        for (int i = 0; i < names.length; i++)
        {
            if (value.equals(names[i]))
                return true;
        }
        return false;
    }

    @Override
    public void onComplete()
    {

    }
}
