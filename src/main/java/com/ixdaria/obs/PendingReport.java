package com.ixdaria.obs;

import java.io.File;

/**
 * A backup job whose report mail is still to be sent: recorded when the job ends, kept as a file
 * under &lt;conf&gt;/pendingReport until the hourly BackupJobReport has sent it.
 */
public class PendingReport
{
    private final String userName;
    private final String backupSetId;
    private final String jobId;
    private final File file;

    PendingReport(String userName, String backupSetId, String jobId, File file)
    {
        this.userName = userName;
        this.backupSetId = backupSetId;
        this.jobId = jobId;
        this.file = file;
    }

    public String getUserName()
    {
        return userName;
    }

    public String getBackupSetId()
    {
        return backupSetId;
    }

    public String getJobId()
    {
        return jobId;
    }

    File getFile()
    {
        return file;
    }
}
