/*
 * Opens the backup set at a stored path for read-write, deletes it and records the outcome as a
 * single BSET entry in either the success list or the failed list, which a polling owner reads.
 * isDone turns true once the attempt is over, including closing the handle.
 */
package com.ixdaria.exchange;

import com.ixdaria.obc.core.ObcSession;

import java.util.ArrayList;

public class BackupSetOpener
    implements Runnable
{

    public ArrayList getSuccessFiles()
    {
        return successList;
    }

    public ArrayList getFailedFiles()
    {
        return failedList;
    }

    public boolean isDone()
    {
        return finished;
    }

    /**
     * The finally block also runs on the early return from the catch. So the handle is closed,
     * finished is set and the owner's listener is removed whatever happens.
     */
    public void run()
    {
        BackupSetHandle handle = null;
        owner.sessionTracker.addListener(owner.statusListener);
        try
        {
            handle = ObcSession.serviceHandle.open(backupPath, backupPassword, null, "rw", owner.sessionTracker);
            handle.delete();
            successList.add(new BackupFileEntry(0L, backupName, "", "", "BSET"));
        }
        catch(Exception fault)
        {
            failedList.add(new BackupFileEntry(0L, backupName, "", "", "BSET"));
            if(LocalBackupDeleter.debug)
                fault.printStackTrace();
            return;
        }
        finally
        {
            if(handle != null)
                try
                {
                    ObcSession.serviceHandle.close(handle);
                }
                catch(Exception fault)
                {
                    if(LocalBackupDeleter.debug)
                        fault.printStackTrace();
                }
            finished = true;
            owner.sessionTracker.removeListener(owner.statusListener);
        }
    }

    private ArrayList successList = new ArrayList();
    private ArrayList failedList = new ArrayList();
    private String backupPath;
    private String backupPassword;
    private String backupName;
    private boolean finished;
    LocalBackupDeleter owner;
}
