/*
 * A serializable data holder for one item of a retention rule, with a getter and setter for each
 * field. It has no logic, so nothing here checks ranges or ties one field to another.
 */
package com.ixdaria.obs;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One item of an advanced retention rule.
 */
public class RetentionItem implements Serializable
{
    /**
     * String fields start as "" rather than null, so getters return "" until a value is set; the
     * setters still accept null.
     */
    private String type = "";
    private String name = "";
    /**
     * Numeric fields start at 0. No serialVersionUID is declared, so Java derives one from the
     * fields: adding, removing or retyping a field makes copies serialized earlier unreadable.
     */
    private long count;
    private String time = "";
    private int day;
    private int week;
    private int month;
    private int year;
    /**
     * The calendar fields take any int, and no range is enforced on them here.
     */
    private int dayOfWeek;
    private int dayOfMonth;
    private int weekOfMonth;
    private int monthOfYear;
    /**
     * interval, start and end are longs with no unit fixed here, and no check keeps end at or
     * after start.
     */
    private long interval;
    private long start;
    private long end;

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public long getCount()
    {
        return count;
    }

    public void setCount(long count)
    {
        this.count = count;
    }

    public String getTime()
    {
        return time;
    }

    public void setTime(String time)
    {
        this.time = time;
    }

    public int getDay()
    {
        return day;
    }

    public void setDay(int day)
    {
        this.day = day;
    }

    public int getWeek()
    {
        return week;
    }

    public void setWeek(int week)
    {
        this.week = week;
    }

    public int getMonth()
    {
        return month;
    }

    public void setMonth(int month)
    {
        this.month = month;
    }

    public int getYear()
    {
        return year;
    }

    public void setYear(int year)
    {
        this.year = year;
    }

    public int getDayOfWeek()
    {
        return dayOfWeek;
    }

    public void setDayOfWeek(int dayOfWeek)
    {
        this.dayOfWeek = dayOfWeek;
    }

    public int getDayOfMonth()
    {
        return dayOfMonth;
    }

    public void setDayOfMonth(int dayOfMonth)
    {
        this.dayOfMonth = dayOfMonth;
    }

    public int getWeekOfMonth()
    {
        return weekOfMonth;
    }

    public void setWeekOfMonth(int weekOfMonth)
    {
        this.weekOfMonth = weekOfMonth;
    }

    public int getMonthOfYear()
    {
        return monthOfYear;
    }

    public void setMonthOfYear(int monthOfYear)
    {
        this.monthOfYear = monthOfYear;
    }

    public long getInterval()
    {
        return interval;
    }

    public void setInterval(long interval)
    {
        this.interval = interval;
    }

    public long getStart()
    {
        return start;
    }

    public void setStart(long start)
    {
        this.start = start;
    }

    public long getEnd()
    {
        return end;
    }

    public void setEnd(long end)
    {
        this.end = end;
    }
}
