/*
 * A serializable holder of a retention period, its unit and the list of advanced rules.
 */
package com.ixdaria.obs;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * How long removed and older file versions are kept.
 */
public class RetentionPolicy implements Serializable
{
    /**
     * A new policy keeps 7 days until it is set otherwise.
     */
    private long period = 7;
    private String unit = "day";
    private ArrayList settings = new ArrayList();

    public long getPeriod()
    {
        return period;
    }

    public void setPeriod(long period)
    {
        this.period = period;
    }

    public String getUnit()
    {
        return unit;
    }

    public void setUnit(String unit)
    {
        this.unit = unit;
    }

    /**
     * Returns the stored list itself, so changing it changes the policy; setSettings stores
     * whatever list it is given.
     */
    public ArrayList getSettings()
    {
        return settings;
    }

    public void setSettings(ArrayList settings)
    {
        this.settings = settings;
    }
}
