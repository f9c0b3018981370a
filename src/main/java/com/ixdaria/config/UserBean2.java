package com.ixdaria.config;

/**
 * User bean helper class that contains the name and alias of the user.
 */
public class UserBean2
{
    /**
     * Used as the tie-break key in AliasComparator, after the alias.
     */
    private String name;
    private String alias;

    /**
     * Obtains the user name.
     *
     * @return The user name.
     */
    public String getName()
    {
        return name;
    }

    /**
     * Obtains the user alias.
     *
     * @return The user alias.
     */
    public String getAlias()
    {
        return alias;
    }
}
