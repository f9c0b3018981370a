package com.ixdaria.config;

/**
 * Where the config code reports an unexpected exception: the event log (ServerContext.getExceptionHandler).
 */
public interface BackupExceptionHandler
{
    public void logError(String msg, Throwable t, String logContext, String extra);
}
