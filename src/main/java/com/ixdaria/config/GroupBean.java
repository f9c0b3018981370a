package com.ixdaria.config;

/**
 * User group helper class that contains the name of the group.
 */
public class GroupBean
{
    /**
     * NameComparator compares this value ignoring case.
     */
    private String name;

    /**
     * Obtains the user group name.
     *
     * @return The user group name.
     */
    public String getName()
    {
        return name;
    }
}
