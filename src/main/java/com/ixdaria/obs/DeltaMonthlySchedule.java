package com.ixdaria.obs;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The months and the day on which in-file delta runs a full upload.
 */
public class DeltaMonthlySchedule implements Serializable
{
    /** One entry a month: UserProfile compares the twelve by index */
    private String[] months = { "", "", "", "", "", "", "", "", "", "", "", "" };
    private DeltaMonthlyInfo info = new DeltaMonthlyInfo();

    public String[] getMonths()
    {
        return months;
    }

    public void setMonths(String[] months)
    {
        this.months = months;
    }

    public DeltaMonthlyInfo getInfo()
    {
        return info;
    }

    public void setInfo(DeltaMonthlyInfo info)
    {
        this.info = info;
    }
}
