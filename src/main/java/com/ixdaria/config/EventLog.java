package com.ixdaria.config;

import com.ixdaria.ars.Logger;

/**
 * The receiver's event log under the name this part uses.
 */
public class EventLog extends Logger implements BackupExceptionHandler
{
    /** The error with the log context and extra text the obs-side callers pass; both are not logged. */
    public void logError(String msg, Throwable t, String logContext, String extra)
    {
        logError(msg, t);
    }
}
