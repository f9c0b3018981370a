package com.ixdaria.obs;

/**
 * A schedule that runs once, on a date (yyyy-MM-dd).
 */
public class CustomSchedule extends Schedule
{
    private String date = "";

    /** The date as year-month-day */
    public String getCustomDays()
    {
        return date;
    }

    public String getDate()
    {
        return date;
    }

    public void setDate(String date)
    {
        this.date = date;
    }

    /** A custom schedule runs on its date only */
    protected boolean runsOn(java.util.Calendar day)
    {
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd");
        f.setTimeZone(day.getTimeZone());
        return date.equals(f.format(day.getTime()));
    }
}
