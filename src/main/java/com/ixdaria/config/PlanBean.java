package com.ixdaria.config;

/**
 * Plan helper class containing the name.
 */
public class PlanBean
{
    /**
     * NameComparator compares this value ignoring case.
     */
    private String name;

    /**
     * Obtains the name of the entry.
     *
     * @return the name.
     */
    public String getName()
    {
        return name;
    }
}
