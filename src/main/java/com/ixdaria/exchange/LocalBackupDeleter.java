/*
 * Runs a backup deletion and reports its progress. It starts the local task, the remote task or
 * both, then polls their success and failed lists every two seconds, turning new entries into
 * finish or abort events on the broadcaster until a task reports done. A finally block brackets
 * the run with session begin and end, listener registration and removal, and a final exit status.
 */
package com.ixdaria.exchange;

import com.ixdaria.obc.core.ObcRes;
import com.ixdaria.obc.core.ObcSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.EventListener;

public class LocalBackupDeleter implements Runnable
{

    public void run()
    {
        deleteLocalBackup();
    }

    protected void deleteLocalBackup()
    {
        // Listeners are added before any task starts, so no event is missed. They are removed in
        // the finally block only after the exit status has been reported.
        session.begin();
        status.addListener(listener);
        sessionTracker.addListener(statusListener);
        try
        {
            reset();
            if(startDelete())
            {
                timer = new Sleeper();
                // Gives the tasks a five-second head start before the first poll.
                timer.sleep(5000L);
                do
                {
                    if(stopRequested)
                        break;
                    try
                    {
                        // A failed poll is logged only in debug mode, and the loop carries on.
                        processPendingFiles();
                    }
                    catch(Exception fault)
                    {
                        if(debug)
                            fault.printStackTrace();
                    }
                    timer.sleep(2000L);
                } while(true);
            }
        }
        catch(Exception fault)
        {
            if(debug)
                fault.printStackTrace();
        }
        finally
        {
            try
            {
                if(handle != null)
                    ObcSession.serviceHandle.close(handle);
            }
            catch(Exception fault1)
            {
                if(debug)
                    fault1.printStackTrace();
            }
            reportStatus(exitMessage);
            session.end();
            sessionTracker.removeListener(statusListener);
            status.removeListener(listener);
            status.fireWarning("");
        }
    }

    private boolean startDelete()
    {
        String resultTxt = resources.getMessage("RS_DELETE_CMD_START_MSG");
        status.fireFinish(resultTxt);
        status.fireInfo(resultTxt, "");
        // The local task is started on its own, while the remote one runs on this thread. The
        // remote task has therefore finished before polling begins, and the first poll sees its
        // whole result.
        if(localTask != null)
            localTask.start();
        if(remoteTask != null)
            remoteTask.run();
        return true;
    }

    private void processPendingFiles()
    {
        int num = 0;
        String resultTxt = "";
        // When both tasks are set, the remote task's lists replace the local ones.
        if(localTask != null)
        {
            fileList = localTask.getSuccessFiles();
            dirList = localTask.getFailedFiles();
        }
        if(remoteTask != null)
        {
            fileList = remoteTask.getSuccessFiles();
            dirList = remoteTask.getFailedFiles();
        }
        ArrayList results = new ArrayList();
        boolean doDelete = true;
        do
        {
            // fileIndex and dirIndex persist between polls, so each entry is reported only once
            // even as the task appends more.
            if(fileIndex >= fileList.size())
                break;
            BackupFileEntry file = (BackupFileEntry)fileList.get(fileIndex);
            // Entries from the success list get false as the last argument; entries from the
            // failed list get true.
            results.add(new DeleteResultEntry(file, resultTxt, !doDelete));
            fileIndex++;
        } while(true);
        do
        {
            if(dirIndex >= dirList.size())
                break;
            BackupFileEntry dir = (BackupFileEntry)dirList.get(dirIndex);
            results.add(new DeleteResultEntry(dir, resultTxt, doDelete));
            dirIndex++;
        } while(true);
        Collections.sort(results, comparator);
        num = results.size();
        for(int i = 0; i < num; i++)
        {
            DeleteResultEntry delete = (DeleteResultEntry)results.get(i);
            if(delete.isFailed())
                status.fireAbort(delete);
            else
                status.fireFinish(delete);
        }

        // Stopping is requested only after this poll's entries have been reported.
        if(localTask != null && localTask.isDone())
            stopRequested = true;
        if(remoteTask != null && remoteTask.isDone())
            stopRequested = true;
    }

    private void reset()
    {
        fileList.clear();
        dirList.clear();
        fileIndex = 0;
        dirIndex = 0;
    }

    private void reportStatus(String exitCode)
    {
        // Only the success-with-error resource message is fired as an abort; any other exit text
        // is fired as a finish.
        if(resources.getMessage("RS_DELETE_STOP_SUCCESS_WITH_ERROR").equals(exitCode))
            status.fireAbort(exitCode);
        else
            status.fireFinish(exitCode);
        status.fireInfo(exitCode, "");
    }

    private static final ObcRes resources = ObcSession.getObcResources();
    /**
     * Package-visible so BackupSetOpener can read the same debug switch.
     */
    static final boolean debug = "true".equalsIgnoreCase(System.getProperty("com.ixdaria.obc.core.action.DeleteLocalBackupFileCmd.debug"));
    private static Comparator comparator = new FileEntryComparator2();
    private EventListener listener;
    /**
     * statusListener and sessionTracker are package-visible because BackupSetOpener adds and
     * removes the listener on the tracker.
     */
    EventListener statusListener;
    private boolean stopRequested;
    private EventBroadcaster status;
    private Sleeper timer;
    private int fileIndex;
    private int dirIndex;
    private ArrayList fileList;
    private ArrayList dirList;
    private LocalDeleteTask localTask;
    private BackupSetOpener remoteTask;
    private DeleteJobLogger session;
    private String exitMessage;
    private SearchFileListCmd handle;
    AbstractEventSource sessionTracker;

}
