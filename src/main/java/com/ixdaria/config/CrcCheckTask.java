/*
 * Verifies the stored CRCs of replicated files for queued receivers and deletes files that fail.
 * Receivers are queued through addTarget, at most one per id. hasWork is true while the queue
 * holds any receiver, and doWork works through it front to back, walking each home mapping's tree
 * with checkDirectory. Only files inside snapshot directories are checked, skipping metadata
 * names, recently modified files and files checked within the guard interval. Each verified file
 * saves lastRun as its new check time. isStopped is consulted before each directory entry, so a
 * stop request cuts the walk short.
 */
package com.ixdaria.config;

import com.ixdaria.afc.net.rps.ReplicationReceiver;
import com.ixdaria.afc.net.rps.ReplicationSystem.HomeMappingBean;
import com.ixdaria.ani.fsutil.FolderIterator;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;

public class CrcCheckTask extends ScheduledTask
{

    /**
     * Set at the start of each doWork and shared by every instance; it prefixes checkDirectory's
     * log lines.
     */
    private static String threadName = "";

    private boolean enabled = true;
    /** This is the time to store in the CRC file. It is current time when the scan starts. */
    private long lastRun = 0;

    /** Contains a list of targets for crc checking. */
    private ArrayList targets = new ArrayList();

    public CrcCheckTask()
    {
        this(true);
    }

    public CrcCheckTask(boolean enabled)
    {
        this.enabled = enabled;
        // The construction time serves as the run time until doWork sets it.
        lastRun = System.currentTimeMillis();
    }

    public boolean hasWork()
    {
        // Depends only on the queue, not on the clock; receivers arrive through
        // TaskScheduler.queueCrcCheck.
        return targets.isEmpty() == false;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void doWork()
    {
        threadName = Thread.currentThread().getName();

        // One timestamp serves the whole run: every guard comparison uses it, and every file
        // verified in the run saves it as its check time.
        lastRun = System.currentTimeMillis();

        while (targets.size() > 0)
        {
            // The receiver stays at index 0 while its mappings are checked and is removed only
            // afterwards, so an addTarget with the same id during the check is still rejected.
            ReplicationReceiver rep = (ReplicationReceiver) targets.get(0);
            ArrayList mappings = rep.getHomeMappings();

            for (Iterator mit = mappings.iterator(); mit.hasNext();)
            {
                HomeMappingBean hm = (HomeMappingBean) mit.next();

                String homeDir = hm.getRPSDir();

                Object[] params = { homeDir };

                String logMsg = "Start checking CRC of replicated files in ''{0}''";

                logMsg = MessageFormat.format(logMsg, params);
                AppContext.getInstance().getEventLog().log(logMsg);

                // Days to milliseconds; the long cast comes before the products so they cannot
                // overflow int. For example, 7 days gives 604,800,000 ms.
                long guardOffset = (long) ReplicatedFile.getCrcCheckIntervalDays() * 24L * 60L * 60L * 1000L;

                checkDirectory(homeDir, rep, guardOffset);

                logMsg = "Finished checking CRC of replicated files in ''{0}''";
                logMsg = MessageFormat.format(logMsg, params);
                AppContext.getInstance().getEventLog().log(logMsg);

            }

            targets.remove(0);
        }
    }

    /**
     * <pre>
     * Add a replicator to be processed. The list contains distinct replication sets.
     * </pre>
     * 
     * @param receiver
     */
    public void addTarget(ReplicationReceiver receiver)
    {
        try
        {
            // Matches by getId, so two receiver objects with equal ids count as one target. If the
            // scan throws, the exception is printed and the receiver is added anyway.
            for (Iterator references = targets.iterator(); references.hasNext();)
            {
                if (((ReplicationReceiver) references.next()).getId().equals(
                    receiver.getId()))
                {
                    return;
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        targets.add(receiver);
    }

    /**
     * Recursively checks the CRC of the files in snapshot directories below a directory.
     * 
     * @param dir
     * @param rep
     * @param guardOffset
     */
    public void checkDirectory(String dir, ReplicationReceiver rep, long guardOffset)
    {
        FolderIterator it = null;
        try
        {
            it = FolderIterator.getInstance(dir);
            try
            {
                boolean isSnapshot = false;
                // Only a snapshot path has its files checked. Other directories are only descended
                // into, skipping any child named db.
                if (PathCheck.isSnapshotPath(dir))
                {
                    isSnapshot = true;
                    String logMsg = "Checking CRC of replicated files in ''{0}''";
                    Object[] params = { dir };
                    logMsg = MessageFormat.format(logMsg, params);
                    AppContext.getInstance().getEventLog().log(logMsg);
                }

                // isStopped is tested before each entry, so a stop ends this level and, through
                // the recursion, the whole walk.
                while (it.hasNext() && !isStopped())
                {
                    String child = (String) it.next();
                    if (isSnapshot)
                    {
                        // These metadata and work files are never verified or deleted.
                        if (
                            child.endsWith(".add") 
                         || child.endsWith(".mov") 
                         || child.endsWith(".hdr") 
                         || child.endsWith(".tmpRes")
                         || child.endsWith(".att") 
                         || child.endsWith("index.dat") 
                         || child.endsWith(".bdb") 
                         || child.endsWith(".lch")
                         || child.endsWith(".lda") 
                         || child.equals("retention.xml") 
                         || child.equals(
                                "index.dat")
                            )
                        {
                            continue;
                        }
                        String childPath = dir + File.separator + child;
                        File childFile = new File(childPath);
                        // Target is directory.
                        if (childFile.isDirectory())
                        {
                            checkDirectory(childPath, rep, guardOffset);
                            continue;
                        }

                        // Files modified within the last 60,000 ms are left for a later run.
                        if (System.currentTimeMillis() - childFile.lastModified() < 60000)
                        {
                            continue;
                        }
                        try
                        {
                            ReplicatedFile replicatedFile = new ReplicatedFile(childFile, null);

                            if (!replicatedFile.isValid())
                            {
                                continue;
                            }
                            if (!replicatedFile.hasCrc())
                            {
                                continue;
                            }

                            // A file is due when its last check time plus the guard offset is
                            // earlier than lastRun. For example, a file checked at day 0 with a
                            // 7-day offset is skipped until a run that starts after day 7.
                            // Flags.crcForceAllFiles bypasses this test.
                            if (!Flags.crcForceAllFiles && replicatedFile.getLastCheckTime() + guardOffset >= lastRun)
                            {
                                // File checked too recently, skip it
                                continue;
                            }

                            // The receiver reports this file as being checked until the finally
                            // block resets it to empty.
                            rep.setCheckingFile(childFile.getPath());
                            if (!replicatedFile.verifyCrc((PathCheck)null))
                            {
                                if (childFile.delete())
                                {
                                    AppContext.getInstance().getEventLog().log(threadName + " Data Corrupted. '" + childPath + "' is deleted.");
                                }
                            }
                            else
                            {
                                if (Flags.crcCheckDebug)
                                {
                                    AppContext.getInstance().getEventLog().log(
                                        "[Debug:CrcCheck]  Verified CRC of file '" + childPath + "'.");
                                }
                                try
                                {
                                    // Only verified files get a new check time. If saving fails,
                                    // the old time stays, so the file is due again on the next
                                    // run.
                                    replicatedFile.setLastCheckTime(lastRun);
                                    replicatedFile.save();
                                }
                                catch (IOException se)
                                {
                                    AppContext.getInstance().getEventLog().log(threadName + " Failed to store check time of '" + childPath + "'.");
                                    se.printStackTrace();
                                }
                            }
                        }
                        catch (IOException e)
                        {
                            // An IOException while building or checking the ReplicatedFile leads
                            // to deleting the file, and the outcome is logged either way.
                            if (childFile.delete())
                            {
                                AppContext.getInstance().getEventLog().log(threadName + " Header corrupted. '" + childPath + "' is deleted.");
                            }
                            else
                            {
                                AppContext.getInstance().getEventLog().log(threadName + " Failed to deleete invalid file '" + childPath + "'.");
                            }
                            e.printStackTrace();
                        }
                        finally
                        {
                            rep.setCheckingFile("");
                        }
                    }
                    else
                    {
                        File childDir = new File(dir, child);
                        if (childDir.isDirectory() && !child.equals("db"))
                        {
                            checkDirectory(dir + File.separator + child, rep, guardOffset);
                        }
                    }

                }// Iterate through items.
            }
            finally
            {
                // The iterator is closed even if the walk throws.
                it.close();
            }// End of try/finally.
        }
        catch (Throwable t)
        {
            // Any Throwable is logged with the path and ends only this directory's walk; a
            // recursive caller goes on with its next entry.
            t.printStackTrace();
            AppContext.getInstance().getEventLog().log(threadName + " Path = '" + dir + "'", t);
        }
    }

}
