package com.ixdaria.obs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.Vector;

/**
 * The result of one backup job, kept as the job record
 * &lt;user base&gt;/db/BackupSet/&lt;backup set id&gt;/jobs/&lt;job&gt;.properties: status,
 * start and end times, the file counts and sizes, and the job messages (message.N.level,
 * message.N.text).
 */
public class BackupJobResult
{
    public Vector jobMessages = new Vector();

    public String statusCode;

    public long startTime, endTime, duration;

    public long fileCount, folderCount, newFileCount, modifiedFileCount, deletedFileCount, failedFileCount;

    public long movedFileCount, attributeChangedFileCount;

    public long totalSize, uploadedSize, newSize, modifiedSize, skippedSize;

    public static File getFile(UserProfile user, String backupSetId, String job)
    {
        return new File(user.getBaseDir(), "db" + File.separator + "BackupSet" + File.separator + backupSetId
            + File.separator + "jobs" + File.separator + job + ".properties");
    }

    /**
     * Reads the record of a job; FileNotFoundException when the job has none (any more).
     */
    public static BackupJobResult read(UserProfile user, String backupSetId, String job) throws IOException
    {
        File file = getFile(user, backupSetId, job);
        if (!file.exists())
            throw new FileNotFoundException("No record of backup job " + job + " of backup set " + backupSetId);
        Properties p = new Properties();
        InputStream in = new FileInputStream(file);
        try
        {
            p.load(in);
        }
        finally
        {
            in.close();
        }
        BackupJobResult r = new BackupJobResult();
        r.statusCode = p.getProperty("status", JobStatusCode.SUCCESS);
        r.startTime = number(p, "startTime");
        r.endTime = number(p, "endTime");
        r.duration = r.endTime - r.startTime;
        r.fileCount = number(p, "fileCount");
        r.folderCount = number(p, "folderCount");
        r.newFileCount = number(p, "newFileCount");
        r.modifiedFileCount = number(p, "modifiedFileCount");
        r.deletedFileCount = number(p, "deletedFileCount");
        r.failedFileCount = number(p, "failedFileCount");
        r.movedFileCount = number(p, "movedFileCount");
        r.attributeChangedFileCount = number(p, "attributeChangedFileCount");
        r.totalSize = number(p, "totalSize");
        r.uploadedSize = number(p, "uploadedSize");
        r.newSize = number(p, "newSize");
        r.modifiedSize = number(p, "modifiedSize");
        r.skippedSize = number(p, "skippedSize");
        for (int i = 0; p.getProperty("message." + i + ".level") != null; i++)
            r.jobMessages.add(new JobMessage(p.getProperty("message." + i + ".level"), p.getProperty("message." + i + ".text", "")));
        return r;
    }

    private static long number(Properties p, String key)
    {
        try
        {
            return Long.parseLong(p.getProperty(key, "0").trim());
        }
        catch (NumberFormatException e)
        {
            return 0;
        }
    }

    /**
     * Writes the record of a job that ends now, from the job's files under the user's data folder
     * (&lt;set&gt;/Queue/&lt;job&gt; the files it uploaded, not yet moved to Current;
     * &lt;set&gt;/&lt;job&gt; the versions it removed): new, modified and deleted files, the set's
     * files and size once the uploads are in Current, and the start from the job's name in the
     * time zone.
     */
    public static void record(UserRecord user, String backupSetId, String job, java.util.TimeZone timeZone) throws IOException
    {
        File setDir = new File(user.getDataDir(), backupSetId);
        File queue = new File(new File(setDir, FileIndexService.getQueueName()), job);
        File current = new File(setDir, FileIndexService.getCurrentFolderName());
        BackupJobResult r = new BackupJobResult();
        r.count(queue, current, true);
        r.count(current, queue, false);
        long[] kept = new long[1];
        countFiles(new File(setDir, job), kept);
        r.deletedFileCount = kept[0];
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        f.setTimeZone(timeZone);
        try
        {
            r.startTime = f.parse(job).getTime();
        }
        catch (java.text.ParseException e)
        {
            r.startTime = System.currentTimeMillis();
        }
        r.endTime = System.currentTimeMillis();
        Properties p = new Properties();
        p.setProperty("status", JobStatusCode.SUCCESS);
        String[] keys = { "startTime", "endTime", "fileCount", "folderCount", "newFileCount", "modifiedFileCount", "deletedFileCount",
            "totalSize", "uploadedSize", "newSize", "modifiedSize" };
        long[] values = { r.startTime, r.endTime, r.fileCount, r.folderCount, r.newFileCount, r.modifiedFileCount, r.deletedFileCount,
            r.totalSize, r.uploadedSize, r.newSize, r.modifiedSize };
        for (int i = 0; i < keys.length; i++)
            p.setProperty(keys[i], String.valueOf(values[i]));
        File file = getFile(user, backupSetId, job);
        file.getParentFile().mkdirs();
        java.io.OutputStream out = new java.io.FileOutputStream(file);
        try
        {
            p.store(out, "backup job " + job);
        }
        finally
        {
            out.close();
        }
    }

    /**
     * Counts the files and folders of dir into the set's totals; the uploaded ones (uploads true)
     * also as new or modified (other = Current), the others (other = the queue) unless an upload
     * replaces them.
     */
    private void count(File dir, File other, boolean uploads)
    {
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++)
        {
            File o = new File(other, files[i].getName());
            if (files[i].isDirectory())
            {
                if (uploads || !o.isDirectory())
                    folderCount++;
                count(files[i], o, uploads);
            }
            else if (uploads)
            {
                fileCount++;
                totalSize += files[i].length();
                uploadedSize += files[i].length();
                if (o.isFile())
                {
                    modifiedFileCount++;
                    modifiedSize += files[i].length();
                }
                else
                {
                    newFileCount++;
                    newSize += files[i].length();
                }
            }
            else if (!o.isFile())
            {
                fileCount++;
                totalSize += files[i].length();
            }
        }
    }

    /** Adds the number of the files under dir */
    private static void countFiles(File dir, long[] counts)
    {
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++)
        {
            if (files[i].isDirectory())
                countFiles(files[i], counts);
            else
                counts[0]++;
        }
    }
}
