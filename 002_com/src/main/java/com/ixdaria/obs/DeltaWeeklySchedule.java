package com.ixdaria.obs;

import java.io.Serializable;

/**
 * The weekdays on which in-file delta runs a full upload.
 */
public class DeltaWeeklySchedule implements Serializable
{
    private String[] days = new String[0];

    public String[] getDays()
    {
        return days;
    }

    public void setDays(String[] days)
    {
        this.days = days;
    }
}
