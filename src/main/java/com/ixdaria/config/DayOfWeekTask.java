/*
 * Decides when CRC checks are queued for receivers. hasWork is true on the configured weekday in
 * any of the listed weeks of the month. doWork then queues, through the scheduler, each enabled
 * receiver with CRC checking on whose configured hour and minute match the clock. With
 * Flags.crcRunOnce, the first hasWork call returns true whatever the date, and doWork skips the
 * hour and minute test.
 */
package com.ixdaria.config;

import com.ixdaria.afc.net.rps.ReplicationReceiver;

import java.util.Calendar;
import java.util.Iterator;

public class DayOfWeekTask extends ScheduledTask
{
    // scheduled when Flags.crcRunOnce flag is true
    private boolean fired = false;

    private static String threadName = "";

    private boolean enabled = true;

    private int[] weeks;
    private int weekDay;

    /**
     * Calendar.WEEK_OF_MONTH
     * 1 - First week
     * 2 - Second week
     * 3 - Third week
     * 4 - Fourth week
     * 5 - Fifth week
     *      
     * Calendar.DAY_OF_WEEK: Calendar.SUNDAY to Calendar.SATURDAY
     * 
     */
    public DayOfWeekTask()
    {
        // Default: the second and fourth Saturday of each month.
        this(true, new int[] { 2, 4 }, Calendar.SATURDAY);
    }

    public DayOfWeekTask(boolean enabled, int[] weeks, int weekDay)
    {
        this.enabled = enabled;
        this.weeks = weeks;
        this.weekDay = weekDay;
    }

    public boolean hasWork()
    {
        // fired belongs to the instance, so each new DayOfWeekTask gets one immediate run.
        if (Flags.crcRunOnce && !fired)
        {
            // With the run-once flag set, the first check starts immediately
            // and only triggers once.
            fired = true;
            return true;
        }
        else
        {
            Calendar cal = Calendar.getInstance();

            // WEEK_OF_MONTH depends on the Calendar's first day of week and minimal days, so the
            // "second week" need not be days 8 to 14.
            int currentWeek = cal.get(Calendar.WEEK_OF_MONTH);
            int currentWeekDay = cal.get(Calendar.DAY_OF_WEEK);            

            for (int i = 0; i < weeks.length; i++)
            {
                if (currentWeek == weeks[i] && currentWeekDay == weekDay)
                {
                    return true;
                }
            }

            return false;
        }
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void doWork()
    {
        for (Iterator iterator = AppContext.getInstance().getReceivers().iterator(); iterator.hasNext();)
        {
            ReplicationReceiver rep = (ReplicationReceiver) iterator.next();

            if (rep.isEnabled() && rep.isCrcCheckEnabled())
            {
                Calendar cal = Calendar.getInstance();

                int curHour = cal.get(Calendar.HOUR_OF_DAY);
                int curMinute = cal.get(Calendar.MINUTE);

                // && binds tighter than ||, so crcRunOnce alone is enough; otherwise both the hour
                // and the minute must match.
                if (Flags.crcRunOnce || rep.getCrcCheckHour() == curHour && rep.getCrcCheckMinute() == curMinute)
                    AppContext.getScheduler().queueCrcCheck(rep);
            }
        }

    }
}
