package com.ixdaria.config;

/**
 * A user in a list sorted by registration time (UserRegTimeComparator).
 */
public class UserBean
{
    private long regTime;

    public UserBean(long regTime)
    {
        this.regTime = regTime;
    }

    public long getRegTime()
    {
        return regTime;
    }
}
