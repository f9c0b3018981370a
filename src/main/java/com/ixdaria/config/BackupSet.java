package com.ixdaria.config;

/**
 * A backup set in a list sorted by name (BackupSetNameCiComparator, BkpReportComparator).
 */
public class BackupSet
{
    private String name;

    public BackupSet(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }
}
