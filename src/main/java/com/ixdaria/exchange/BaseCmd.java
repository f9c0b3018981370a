package com.ixdaria.exchange;

/**
 * A command on one backup set and job: it keeps where it works (path and target), whether it may
 * write, and the event source its progress goes to.
 */
public class BaseCmd extends AbstractCmd
{
    protected String backupSet;
    protected String backupJob;
    protected String path;
    protected boolean writable;
    protected Object owner;
    protected String target;
    protected AbstractEventSource eventSource;

    public BaseCmd(String backupSet, String backupJob, String path, boolean writable, Object owner, String target,
        AbstractEventSource eventSource) throws CmdInitException, CmdSetupException
    {
        if (backupSet == null)
            throw new CmdInitException("[BaseCmd] No backup set");
        this.backupSet = backupSet;
        this.backupJob = backupJob;
        this.path = path;
        this.writable = writable;
        this.owner = owner;
        this.target = target;
        this.eventSource = eventSource;
    }

    public String getBackupSet()
    {
        return backupSet;
    }

    public String getBackupJob()
    {
        return backupJob;
    }

    public String getPath()
    {
        return path;
    }

    public String getTarget()
    {
        return target;
    }
}
