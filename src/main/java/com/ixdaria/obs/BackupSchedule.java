package com.ixdaria.obs;

import java.io.Serializable;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * A backup schedule as the missed backup reminder reads it: a fixed time of day (no interval) or
 * every interval minutes, the days it runs on, and when it came into force.
 */
public abstract class BackupSchedule implements Serializable
{
    /** When the schedule came into force (ms); 0 when it is not known, i.e. since ever */
    private long startTime;

    public abstract int getInterval();

    public abstract ScheduleTime getTime();

    public boolean isFixedTime()
    {
        return getInterval() == -1;
    }

    public int getIntervalMinutes()
    {
        return getInterval();
    }

    public long getStartTime()
    {
        return startTime;
    }

    /** Whether the schedule runs on the day of the calendar (every day unless a subclass says otherwise) */
    protected boolean runsOn(Calendar day)
    {
        return true;
    }

    /**
     * The milliseconds from the time until the schedule's next run at or after it, its time of day
     * taken in the time zone; -1 when it runs on no day of the following year.
     */
    public long getTimeUntilRun(long from, TimeZone timeZone)
    {
        Calendar c = Calendar.getInstance(timeZone);
        c.setTimeInMillis(from);
        c.set(Calendar.HOUR_OF_DAY, getTime().getHour());
        c.set(Calendar.MINUTE, getTime().getMinute());
        c.set(Calendar.SECOND, Math.max(0, getTime().getSecond()));
        c.set(Calendar.MILLISECOND, 0);
        for (int i = 0; i <= 366; i++, c.add(Calendar.DATE, 1))
            if (c.getTimeInMillis() >= from && runsOn(c))
                return c.getTimeInMillis() - from;
        return -1;
    }
}
