package com.ixdaria.obs;

/**
 * One backup error of the server log with the number of times it was logged.
 */
public class BackupErrorEntry extends SystemErrorEntry
{
    public BackupErrorEntry(String sourceId, String message)
    {
        super(sourceId, message);
    }
}
