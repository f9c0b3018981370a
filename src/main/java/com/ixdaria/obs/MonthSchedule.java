package com.ixdaria.obs;

/**
 * A schedule that runs once a month: on a date, or on a weekday by criteria (first, second, ..., last).
 */
public class MonthSchedule extends Schedule
{
    private int day;
    private int date;
    private String criteria = "";
    private String occurrence = "";
    private String weekday = "";
    private String period = "";
    private String periodUnit = "";

    public int getDay()
    {
        return day;
    }

    public void setDay(int day)
    {
        this.day = day;
    }

    public int getDate()
    {
        return date;
    }

    public void setDate(int date)
    {
        this.date = date;
    }

    public String getCriteria()
    {
        return criteria;
    }

    public void setCriteria(String criteria)
    {
        this.criteria = criteria;
    }

    public String getOccurrence()
    {
        return occurrence;
    }

    public void setOccurrence(String occurrence)
    {
        this.occurrence = occurrence;
    }

    public String getWeekday()
    {
        return weekday;
    }

    public void setWeekday(String weekday)
    {
        this.weekday = weekday;
    }

    public String getPeriod()
    {
        return period;
    }

    public void setPeriod(String period)
    {
        this.period = period;
    }

    public String getPeriodUnit()
    {
        return periodUnit;
    }

    public void setPeriodUnit(String periodUnit)
    {
        this.periodUnit = periodUnit;
    }

    /** A monthly schedule by date runs on that day of the month (one by criteria is not worked out here) */
    protected boolean runsOn(java.util.Calendar day)
    {
        return date > 0 && day.get(java.util.Calendar.DATE) == date;
    }
}
