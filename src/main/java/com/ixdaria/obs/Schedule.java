/*
 * A serializable backup schedule that holds its name, start time, run limits and backup type as
 * plain fields. isPeriodic is the only member that derives a value.
 */
package com.ixdaria.obs;

import java.io.Serializable;

/**
 * A backup schedule: when it starts (a time, or every interval minutes when the interval is not -1), how long it may run and which backup it runs.
 */
public class Schedule extends BackupSchedule implements Serializable
{
    private String name = "";
    private String description = "";
    /**
     * Each schedule gets its own ScheduleTime, which getTime returns for changes in place.
     */
    private ScheduleTime time = new ScheduleTime();
    /**
     * duration starts at -1 and repeat at 0; their setters store any int.
     */
    private int duration = -1;
    private int repeat;
    /**
     * A new schedule is enabled and runs a FILE backup until set otherwise.
     */
    private boolean enabled = true;
    private String backupType = "FILE";
    /**
     * -1 is the only value that marks a schedule as not periodic.
     */
    private int interval = -1;
    private boolean skipBackup;

    /**
     * Tests for -1 exactly, so any other interval, including 0 or a negative such as -5, counts as
     * periodic.
     */
    public boolean isPeriodic()
    {
        return interval != -1;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public ScheduleTime getTime()
    {
        return time;
    }

    public void setTime(ScheduleTime time)
    {
        this.time = time;
    }

    public int getDuration()
    {
        return duration;
    }

    public void setDuration(int duration)
    {
        this.duration = duration;
    }

    public int getRepeat()
    {
        return repeat;
    }

    public void setRepeat(int repeat)
    {
        this.repeat = repeat;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public String getBackupType()
    {
        return backupType;
    }

    public void setBackupType(String backupType)
    {
        this.backupType = backupType;
    }

    public int getInterval()
    {
        return interval;
    }

    public void setInterval(int interval)
    {
        this.interval = interval;
    }

    public boolean isSkipBackup()
    {
        return skipBackup;
    }

    public void setSkipBackup(boolean skipBackup)
    {
        this.skipBackup = skipBackup;
    }
}
