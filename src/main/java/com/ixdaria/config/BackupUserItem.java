package com.ixdaria.config;

/**
 * A backup user in a list of users to pick from, sorted by login name (LoginNameComparator) or
 * alias (AliasNameCiComparator).
 */
public class BackupUserItem
{
    private String name;

    private String displayName;

    private String email;

    private String domain;

    public BackupUserItem(String name, String displayName, String email, String domain)
    {
        this.name = name;
        this.displayName = displayName;
        this.email = email;
        this.domain = domain;
    }

    public String getName()
    {
        return name;
    }

    public String getDisplayName()
    {
        return displayName;
    }

    public String getEmail()
    {
        return email;
    }

    public String getDomain()
    {
        return domain;
    }
}
