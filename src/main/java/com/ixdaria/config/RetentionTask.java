/*
 * Deletes snapshot directories older than each receiver's retention period. hasWork is true during
 * the minute 00:00, and doWork then works out a cutoff per receiver. It applies the cutoff,
 * through deleteOldSnapshots, to every home mapping directory and to the receiver's "files"
 * directory. Snapshot directories are recognised by a timestamp-shaped name and compared with the
 * cutoff as text, and deleteDirectory empties each one depth first before removing it. A failure
 * on a "files" directory is logged and the loop goes on; any other Throwable is logged and ends
 * the run.
 */
package com.ixdaria.config;

import com.ixdaria.afc.net.rps.ReplicationReceiver;
import com.ixdaria.afc.net.rps.ReplicationSystem.HomeMappingBean;
import com.ixdaria.ani.fsutil.FolderIterator;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

public class RetentionTask extends ScheduledTask
{

    private static String threadName = "";

    private boolean enabled = true;

    /**
     * Together with hour, the time of day that hasWork matches, here 00:00.
     */
    private int minute = 0;

    private int hour = 0;

    public RetentionTask()
    {
    }

    public boolean hasWork()
    {
        Calendar cal = Calendar.getInstance();

        int currentHour = cal.get(Calendar.HOUR_OF_DAY);
        int currentMinute = cal.get(Calendar.MINUTE);

        return currentHour == hour && currentMinute == minute;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void doWork()
    {
        String threadName = Thread.currentThread().getName();
        try
        {
            AppContext.getInstance().getEventLog().log(threadName + " Starting retention policy");
            AppContext.getInstance().getEventLog().log(threadName + " Start removing retained files");
            for (Iterator iterator = AppContext.getInstance().getReceivers().iterator(); iterator.hasNext();)
            {
                ReplicationReceiver rep = (ReplicationReceiver) iterator.next();
                long days = rep.getRetentionDays();
                // days is long, so the product stays in long arithmetic. For example, 30 days
                // gives 2,592,000,000 ms, which is past the int range.
                long purgeMilliseconds = days * 1000L * 60L * 60L * 24L;
                Date then = new Date(System.currentTimeMillis() - purgeMilliseconds);
                // The cutoff has the same fixed-width, zero-padded, largest-field-first layout as
                // snapshot names, so comparing them as strings orders them by time.
                String thenDate = DateFormatter.format(then, "yyyy-MM-dd-HH-mm-ss");

                ArrayList mappings = rep.getHomeMappings();
                for (Iterator mappingIterator = mappings.iterator(); mappingIterator.hasNext();)
                {
                    HomeMappingBean mapping = (HomeMappingBean) mappingIterator.next();
                    String homeDir = mapping.getRPSDir();
                    deleteOldSnapshots(homeDir, thenDate);
                }

                // The "files" directory under the receiver's base dir is pruned by the same rule,
                // with its own catch so a failure there does not stop the remaining receivers.
                File cacheDir = new File(rep.getBaseDir(), "files");

                try
                {
                    deleteOldSnapshots(cacheDir.getAbsolutePath(), thenDate);
                }
                catch (Throwable t)
                {
                    AppContext.getInstance().getEventLog().log(threadName, t);
                    t.printStackTrace();
                }
            }

            AppContext.getInstance().getEventLog().log(threadName + " Finished removing retained files.");

        }
        catch (Throwable t)
        {
            AppContext.getInstance().getEventLog().log(threadName, t);
            t.printStackTrace();
        }
    }

    private void deleteOldSnapshots(String homeDir, String thenDate)
    {
        AppContext.getInstance().getEventLog().log(threadName + " Cleaning retention area for '" + homeDir + "'");

        FolderIterator it = FolderIterator.getInstance(homeDir);

        try
        {
            while (it.hasNext())
            {
                String name = (String) it.next();

                File item = new File(homeDir, name);

                // The pattern needs four digits and then five "-dd" groups. Other names and plain
                // files are left alone.
                if (item.isDirectory() && name.matches("\\d{4}(-\\d{2}){5}"))
                {
                    // Only names strictly earlier than the cutoff are deleted; a name equal to the
                    // cutoff is kept.
                    if (thenDate.compareTo(name) > 0)
                    {
                        AppContext.getInstance().getEventLog().log(threadName + " Deleting snapshot '" + item.getAbsolutePath() + "'");

                        deleteDirectory(item);
                    }
                }
            } // iterate mount point.
        }
        finally
        {
            it.close();
        }

    }

    /**
     * Deletes a directory and its files.
     * 
     * @param source Directory to be deleted.
     */
    private void deleteDirectory(File source)
    {
        // Recurses into each subdirectory as it is met, so every directory is emptied before
        // FileRemover is asked to remove it.
        FolderIterator it = FolderIterator.getInstance(source.getPath());

        try
        {
            while (it.hasNext())
            {
                String name = (String) it.next();

                File target = new File(source, name);

                if (target.isDirectory())
                {
                    deleteDirectory(target);
                }
                else
                {
                    // deleted stays false when deleteFile throws, so such a file gets both log
                    // lines.
                    boolean deleted = false;

                    try
                    {
                        deleted = FileRemover.deleteFile(target);
                    }
                    catch (Throwable t)
                    {
                        AppContext.getInstance().getEventLog().log(
                            threadName + " Failed to delete file '" + target.getAbsolutePath() + "'. Exception = " + t.getClass().getName() + ", message = "
                                + t.getMessage());
                    }

                    if (!deleted)
                    {
                        AppContext.getInstance().getEventLog().log(
                            threadName + " Failed to delete file '" + target.getAbsolutePath() + "'");
                    }
                }
            }
        }
        finally
        {
            it.close();
        }

        FileRemover.deleteDirectory(source);

        // Success is judged by whether the directory still exists afterwards.
        if (source.exists())
        {
            AppContext.getInstance().getEventLog().log(threadName + " Failed to delete directory '" + source.getAbsolutePath() + "'");
        }
    }
}
