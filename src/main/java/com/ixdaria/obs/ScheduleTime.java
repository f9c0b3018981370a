/*
 * Holds a time of day as three plain int fields, set by the three-argument constructor or by the
 * setters. Nothing checks their ranges, and the no-argument constructor leaves all three at zero,
 * which is midnight.
 */
package com.ixdaria.obs;

import java.io.Serializable;

/**
 * The time of day a schedule starts.
 */
public class ScheduleTime implements Serializable
{
    private int hour;
    private int minute;
    private int second;

    public ScheduleTime()
    {
    }

    public ScheduleTime(int hour, int minute, int second)
    {
        this.hour = hour;
        this.minute = minute;
        this.second = second;
    }

    public int getHour()
    {
        return hour;
    }

    public void setHour(int hour)
    {
        this.hour = hour;
    }

    public int getMinute()
    {
        return minute;
    }

    public void setMinute(int minute)
    {
        this.minute = minute;
    }

    public int getSecond()
    {
        return second;
    }

    public void setSecond(int second)
    {
        this.second = second;
    }
}
