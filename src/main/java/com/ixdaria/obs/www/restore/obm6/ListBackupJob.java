package com.ixdaria.obs.www.restore.obm6;

import com.ixdaria.obs.BackupSet;
import com.ixdaria.obs.ServerContext;
import com.ixdaria.obs.UserComparators;
import com.ixdaria.obs.UserRecord;
import com.ixdaria.obs.www.restore.AbstractRestore;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The backup jobs of one backup set. Job ids are their start times, yyyy-MM-dd-HH-mm-ss.
 */
public final class ListBackupJob
{
    private ListBackupJob ()
    {
    }

    /**
     * The job ids of the set, oldest first. An id the user has no set for fails.
     */
    public static List listJobIds (UserRecord user, String backupSetId) throws IOException
    {
        if (user.getBackupSet (backupSetId) == null)
            throw new IOException ("Backup set " + backupSetId + " not found");

        List jobIds = new ArrayList (ServerContext.getBackupFileIndex ().getBackupJobIds (user.getBaseDir (), backupSetId));
        Collections.sort (jobIds, UserComparators.JOB_ID_ORDER);
        return jobIds;
    }

    /**
     * Writes <ROOT><B><J N="jobId"/>...</B></ROOT> for the backup set the client names (BACKUP_SET,
     * its id as in the client's other requests), or <ROOT><Err>message</Err></ROOT>.
     */
    public static void writeBackupJob (String login, String password, String backupSetName, Writer writer, String serverAddress) throws IOException
    {
        writer.write (AbstractRestore.START_TAG);
        try
        {
            UserRecord user = ServerContext.getUserManager ().authenticate (login, password, serverAddress);
            BackupSet set = user.getBackupSet (backupSetName);
            if (set == null)
                throw new IOException ("Backup set " + backupSetName + " not found");

            writer.write ("<B>");
            for (Iterator i = listJobIds (user, set.getId ()).iterator (); i.hasNext ();)
                writer.write ("<J N=\"" + AbstractRestore.escape ((String) i.next ()) + "\"/>");
            writer.write ("</B>");
        }
        catch (Exception e)
        {
            ServerContext.getLogger ().log (e, login, "");
            String msg = e.getMessage ();
            writer.write ("<Err>" + AbstractRestore.escape (msg == null ? e.getClass ().getName () : msg) + "</Err>");
        }
        writer.write (AbstractRestore.END_TAG);
    }
}
