package com.ixdaria.obs;

import java.util.Calendar;

/**
 * A schedule that runs on chosen days of the week (index 0 is Sunday).
 */
public abstract class WeeklySchedule extends Schedule
{
    public abstract boolean[] getDays();

    public boolean isDaySelected(int day)
    {
        return getDays()[day];
    }

    protected boolean runsOn(Calendar day)
    {
        return isDaySelected(day.get(Calendar.DAY_OF_WEEK) - 1);
    }
}
