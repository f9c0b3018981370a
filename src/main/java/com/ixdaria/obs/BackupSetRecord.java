package com.ixdaria.obs;

/**
 * A record of a backup set's index (&lt;user base&gt;/db/BackupSet/&lt;set id&gt;.bdb), named by
 * the job it stands for.
 */
public class BackupSetRecord extends Row
{
    private final String name;

    public BackupSetRecord(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }
}
