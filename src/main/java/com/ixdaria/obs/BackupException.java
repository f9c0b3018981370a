package com.ixdaria.obs;

/**
 * A backup request that cannot be carried out (its set or job is unknown, or its data is wrong).
 */
public class BackupException extends RuntimeException
{
    public BackupException(String msg)
    {
        super(msg);
    }
}
