package com.ixdaria.config;

/**
 * Bean holding a name; compared by name in the {@link NameComparator} class.
 */
public class NamedBean
{
    /**
     * NameComparator compares this value ignoring case.
     */
    private String name;

    /**
     * Obtains the name.
     *
     * @return the name.
     */
    public String getName()
    {
        return name;
    }
}
