package com.ixdaria.config;

/**
 * Whether a system user's interface customization is on (&lt;interface-customization enable=/&gt;).
 */
public class Schedule
{
    private boolean enabled;

    public Schedule(boolean enabled)
    {
        this.enabled = enabled;
    }

    public boolean isEnabled()
    {
        return enabled;
    }
}
