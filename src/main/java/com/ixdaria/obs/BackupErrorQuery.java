package com.ixdaria.obs;

import java.io.IOException;
import java.util.Date;

/**
 * Finds the backup errors of a period in the server log: its [BACKUP-ERROR] lines.
 */
public class BackupErrorQuery extends SystemErrorQuery
{
    protected String getLevel()
    {
        return "BACKUP-ERROR";
    }

    protected SystemErrorEntry newEntry(String sourceId, String message)
    {
        return new BackupErrorEntry(sourceId, message);
    }

    public void query(Date start, Date end, BackupErrorResult result, String loginName, String errorCode) throws IOException
    {
        super.query(start, end, result, loginName, errorCode);
    }
}
