package com.ixdaria.obs;

/**
 * A schedule that runs on chosen days of the week (index 0 is Sunday).
 */
public class WeekSchedule extends WeeklySchedule
{
    private boolean[] days = new boolean[7];

    public boolean[] getWeekDays()
    {
        return days;
    }

    public boolean getDaySchedule(int day)
    {
        return days[day];
    }

    public boolean[] getDays()
    {
        return days;
    }

    public void setDays(boolean[] days)
    {
        this.days = days;
    }
}
