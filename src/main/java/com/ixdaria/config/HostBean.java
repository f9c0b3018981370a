package com.ixdaria.config;

/**
 * User host helper class that contains the user host name.
 */
public class HostBean
{
    /**
     * NameComparator compares this value ignoring case.
     */
    private String name;

    /**
     * Obtains the name of the user host.
     *
     * @return The name of the user host.
     */
    public String getName()
    {
        return name;
    }
}
