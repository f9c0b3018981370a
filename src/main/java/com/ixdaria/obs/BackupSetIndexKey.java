package com.ixdaria.obs;

/**
 * The key of a backup set's index (&lt;user base&gt;/db/BackupSet/&lt;set id&gt;.bdb).
 */
public class BackupSetIndexKey extends BdbKey
{
    public BackupSetIndexKey(String value)
    {
        super(value);
    }
}
