package com.ixdaria.config;

/**
 * A backed-up file or folder in a list sorted by name, backup job or backup set (the
 * BackupFile*Comparator and MailboxNameComparator).
 */
public class BackupFile
{
    private String name;

    private String backupSetName;

    private String jobName;

    private String jobDesc;

    private boolean directory;

    public BackupFile(String name, String backupSetName, String jobName, String jobDesc, boolean directory)
    {
        this.name = name;
        this.backupSetName = backupSetName;
        this.jobName = jobName;
        this.jobDesc = jobDesc;
        this.directory = directory;
    }

    public String getName()
    {
        return name;
    }

    public String getBackupSetName()
    {
        return backupSetName;
    }

    public String getJobName()
    {
        return jobName;
    }

    public String getJobDesc()
    {
        return jobDesc;
    }

    public boolean isDirectory()
    {
        return directory;
    }

    public boolean isFile()
    {
        return !directory;
    }
}
