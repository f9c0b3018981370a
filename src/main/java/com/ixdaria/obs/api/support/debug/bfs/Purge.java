/*
 * Handles a debug API request that deletes one backup set, chosen by the backupSetID or
 * backupSetName parameter, or every backup set of the user when neither is sent. A key built from
 * the user and set parameters is added to the shared activeKeys collection under its lock, so a
 * request whose key is already present replies RETRY. The key is removed in a finally block after
 * the purge attempt. Each deletion removes the set's data through the backup file index, then
 * marks the matching set deleted in the user record, saves the record and drops the set from it.
 */
package com.ixdaria.obs.api.support.debug.bfs;

import com.ixdaria.afc.util.DateFormatter;
import com.ixdaria.obs.BackupFileIndex;
import com.ixdaria.obs.BackupSet;
import com.ixdaria.obs.ProtocolOutputStream;
import com.ixdaria.obs.ServerContext;
import com.ixdaria.obs.UserRecord;
import com.ixdaria.obs.api.support.debug.DebugRequest;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Collection;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.SneakyThrows;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class Purge extends DebugRequest
{
    @SneakyThrows
    public ActionForward execute (ActionMapping mapping,
                                  ActionForm form,
                                  HttpServletRequest request,
                                  HttpServletResponse response)
    {
        response.setContentType("text/xml");
        OutputStream out = null;
        Writer writer = null;
        try
        {
            out = new ProtocolOutputStream(response.getOutputStream(), 512);

            writer = new OutputStreamWriter(out,"UTF8");
            // If checkRequest throws, the outer catch writes the error reply and no key is taken.
            checkRequest(request);
            String user = request.getParameter("user");

            ServerContext.getLogger().logInfo("Purging backupset of user " + user, user, "");

            String bSetName = request.getParameter("backupSetName");
            String bSetID = request.getParameter("backupSetID");

            // key that keeps the same purge from running twice at once
            String k = user + "+";
            // Empty parameters add nothing to the key. For example, user alice with backupSetName
            // Daily and no ID gives alice+Daily, and with neither parameter alice+ guards the
            // purge of all sets.
            if (bSetName != null && bSetName.length() > 0)
                k = k + bSetName;
            if (bSetID != null && bSetID.length() > 0)
                k = k + bSetID;
            boolean busy;
            // The test and the add share one synchronized block, so two concurrent requests with
            // the same key cannot both see it absent.
            synchronized (activeKeys)
            {
                busy = activeKeys.contains(k);
                if (!busy)
                    activeKeys.add(k);
            }
            if (busy)
            {
                writer.write("<Reply><RETRY/></Reply>");
                // This request never added k, so it returns before the try whose finally would
                // remove another request's key; the outer finally still closes the streams.
                return null;
            }
            ServerContext.getLogger().logInfo(DateFormatter.timestamp() + "Added key " + k, user, "");
            try
            {
                String loginName = user;

                UserRecord record = ServerContext.getUserManager().getUser(loginName, "");
                String dataDir = record.getDataDir();

                // Only null is tested here, so an empty backupSetID still takes this branch even
                // though it was left out of the key.
                if (bSetID != null)
                {
                    // The ID parameter is first tried as a set name. For example,
                    // backupSetID=Daily matching a set named Daily with id 123 deletes index data
                    // for 123.
                    BackupSet b = record.getBackupSetByName(bSetID);
                    BackupFileIndex bfs = ServerContext.getBackupFileIndex();

                    if (b != null)
                    {
                        String bSetId = b.getId();
                        ServerContext.getLogger().logInfo(DateFormatter.timestamp() + "deleting backup set with name as ID, User = " + loginName + ", bSet ID = " + bSetId, user, "");
                        bfs.deleteBackupSet(dataDir, bSetId, b.getType());
                        ServerContext.getLogger().logInfo(DateFormatter.timestamp() + "deleted backup set with name as ID, User = " + loginName + ", bSet ID = " + bSetId, user, "");

                        // A loaded user is reloaded so the lookup below runs on the record
                        // returned by loadUser. If loading fails, the error is logged and the
                        // earlier record is kept.
                        if (record.isLoaded())
                            try
                            {
                                ServerContext.getLogger().logInfo(DateFormatter.timestamp() + "Reloading user, User = " + loginName + ", bSet ID = " + bSetId, user, "");
                                record = ServerContext.getUserManager().loadUser(record.getLoginName(), true, record.getOwner());
                                ServerContext.getLogger().logInfo(DateFormatter.timestamp() + "Reloaded user, User = " + loginName + ", bSet ID = " + bSetId, user, "");
                            }
                            catch(Exception e)
                            {
                                e.printStackTrace();
                                ServerContext.getLogger().logError("[login]", e, user, "");
                            }

                        // The set is looked up again because record may now be a different object.
                        // If that record no longer holds the set, the index deletion stands but
                        // the record is not updated.
                        b = record.getBackupSetById(bSetId);
                        if (b != null)
                        {
                            b.markDeleted();
                            record.save();
                            record.removeBackupSet(b);
                            record.setModified(true);
                        }
                    }
                    else
                    {
                        // Neither a name nor an id of the user's sets: nothing to delete.
                        b = record.getBackupSetById(bSetID);
                        // Thrown inside the inner try, so the key is released before the outer
                        // catch writes the error reply.
                        if (b == null)
                            throw new IOException("Backup set " + bSetID + " not found");
                        ServerContext.getLogger().logInfo(DateFormatter.timestamp() + "deleting BSet, User = " + loginName + ", bSet ID = " + bSetID, user, "");
                        bfs.deleteBackupSet(dataDir, bSetID, b.getType());
                        ServerContext.getLogger().logInfo(DateFormatter.timestamp() + "deleted BSet, User = " + loginName + ", bSet ID = " + bSetID, user, "");

                        if (record.isLoaded())
                        {
                            ServerContext.getLogger().logInfo(DateFormatter.timestamp() + "Reloading user, User = " + loginName + ", bSet ID = " + bSetID, user, "");
                            try
                            {
                                record = ServerContext.getUserManager().loadUser(record.getLoginName(), true, record.getOwner());
                            }
                            catch(Exception e)
                            {
                                e.printStackTrace();
                                ServerContext.getLogger().logError("[login]", e, user, "");
                            }
                            ServerContext.getLogger().logInfo(DateFormatter.timestamp() + "Reloaded user, User = " + loginName + ", bSet ID = " + bSetID, user, "");
                        }
                        b = record.getBackupSetById(bSetID);
                        if (b != null)
                        {
                            b.markDeleted();
                            record.save();
                            record.removeBackupSet(b);
                            record.setModified(true);
                        }
                    }
                }
                else if (bSetName != null)
                {
                    // Here the reload happens before the lookup, so the name is resolved on the
                    // record returned by loadUser.
                    if (record.isLoaded())
                    {
                        ServerContext.getLogger().logInfo(DateFormatter.timestamp() + "Reloading user, User = " + loginName + ", bSet name = " + bSetName, user, "");
                        try
                        {
                            record = ServerContext.getUserManager().loadUser(record.getLoginName(), true, record.getOwner());
                        }
                        catch(Exception e)
                        {
                            e.printStackTrace();
                            ServerContext.getLogger().logError("[login]", e, user, "");
                        }
                        ServerContext.getLogger().logInfo(DateFormatter.timestamp() + "Reloaded user, User = " + loginName + ", bSet name = " + bSetName, user, "");
                    }

                    BackupSet b = record.getBackupSetByName(bSetName);
                    // A name with no matching set is only logged, and the reply is still OK.
                    if (b != null)
                    {
                        bSetID = b.getId();
                        BackupFileIndex bfs = ServerContext.getBackupFileIndex();
                        ServerContext.getLogger().logInfo(DateFormatter.timestamp() + "Deleting bSet, User = " + loginName + ", bSet name = " + bSetName, user, "");
                        bfs.deleteBackupSet(dataDir, bSetID, b.getType());
                        ServerContext.getLogger().logInfo(DateFormatter.timestamp() + "Deleted bSet, User = " + loginName + ", bSet name = " + bSetName, user, "");

                        b.markDeleted();
                        record.save();
                        record.removeBackupSet(b);
                        record.setModified(true);
                    }
                    else ServerContext.getLogger().logInfo(DateFormatter.timestamp() + "Backup set not found, User = " + loginName + ", bSet name = " + bSetName, user, "");
                }
                else
                {
                    BackupFileIndex bfs = ServerContext.getBackupFileIndex();
                    ServerContext.getLogger().logInfo(DateFormatter.timestamp() + "Deleting all bSet, User = " + loginName, user, "");
                    // deleteAllBackupSets returns the deleted ids. Ids with no set in the record
                    // are skipped, and the record is saved once after the loop.
                    Collection bsIDs = bfs.deleteAllBackupSets(dataDir);
                    ServerContext.getLogger().logInfo(DateFormatter.timestamp() + "Deleted all bSet, User = " + loginName, user, "");
                    for (Iterator iter = bsIDs.iterator(); iter.hasNext();)
                    {
                        BackupSet b = record.getBackupSetById((String)iter.next());
                        if (b == null)
                            continue;
                        b.markDeleted();
                        record.removeBackupSet(b);
                    }
                    record.save();
                }

                // Written only after the selected branch finishes without an exception.
                writer.write("<Reply><OK/></Reply>");
            }
            finally
            {
                // Runs on success and on failure alike, so a failed purge does not leave its key
                // blocking later requests.
                synchronized (activeKeys) { activeKeys.remove(k); }
                ServerContext.getLogger().logInfo(DateFormatter.timestamp() + "Removed key " + k, user, "");
            }
        }
        catch(Exception e)
        {
            // Receives failures from the checks, lookups and deletions, including the not-found
            // IOException, and reports the message with this action's prefix.
            writeError(writer, "[api.debug.bfs.Purge.doPost]" + e.getMessage());
        }
        finally
        {
            // The writer is closed first so its buffered characters are flushed into out.
            if (writer != null)
                writer.close();
            if (out != null)
                out.close();
        }

        return null;
    }
}
