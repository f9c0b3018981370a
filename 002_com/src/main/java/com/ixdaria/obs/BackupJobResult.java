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
}
