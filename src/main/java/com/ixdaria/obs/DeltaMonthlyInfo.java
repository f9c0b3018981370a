package com.ixdaria.obs;

import java.io.Serializable;

/**
 * The day of the month on which in-file delta runs a full upload.
 */
public class DeltaMonthlyInfo implements Serializable
{
    private String type = "";
    private String day = "";
    private String week = "";

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public String getDay()
    {
        return day;
    }

    public void setDay(String day)
    {
        this.day = day;
    }

    public String getWeek()
    {
        return week;
    }

    public void setWeek(String week)
    {
        this.week = week;
    }
}
