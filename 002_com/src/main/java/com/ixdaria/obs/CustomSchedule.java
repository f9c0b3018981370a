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
}
