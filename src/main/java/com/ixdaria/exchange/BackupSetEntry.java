package com.ixdaria.exchange;

/**
 * An entry of the wizard's backup set list: the set (null for the "no backup set" line) and the
 * text shown.
 */
public class BackupSetEntry implements ValueHolder
{
    private BackupSetInfo backupSet;
    private String label;

    public BackupSetEntry(BackupSetInfo backupSet, String label)
    {
        this.backupSet = backupSet;
        this.label = label;
    }

    public BackupSetInfo getValue()
    {
        return backupSet;
    }

    public BackupSetInfo getBackupSet()
    {
        return backupSet;
    }

    @Override
    public String toString()
    {
        return label;
    }
}
