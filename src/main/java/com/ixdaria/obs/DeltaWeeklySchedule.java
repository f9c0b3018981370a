package com.ixdaria.obs;

import java.io.Serializable;

/**
 * The weekdays on which in-file delta runs a full upload.
 */
public class DeltaWeeklySchedule implements Serializable
{
    /** One entry a weekday: UserProfile compares the seven by index */
    private String[] days = { "", "", "", "", "", "", "" };

    public String[] getDays()
    {
        return days;
    }

    public void setDays(String[] days)
    {
        this.days = days;
    }
}
