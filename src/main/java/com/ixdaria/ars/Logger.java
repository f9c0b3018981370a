/*
 * Routes log calls to a LogManager once setLogManager has given one; without it, messages print to
 * standard output behind a timestamp. Every variant that takes a Throwable, warn included, ends in
 * error(msg, t). logError(msg) and logDebug go through log with a tag prefix, and logDebug prints
 * only while AppSettings.debug is true.
 */
package com.ixdaria.ars;

import com.ixdaria.config.AppSettings;
import com.ixdaria.config.DateUtil;
import com.ixdaria.config.LogManager;

/**
 * The receiver's log: messages go to the system log through the LogManager once the
 * context has started it, to standard output before that.
 */
public class Logger
{
    /**
     * Stays null until setLogManager runs; setting it back to null returns output to standard
     * output.
     */
    private LogManager logManager;

    public void setLogManager(LogManager logManager)
    {
        this.logManager = logManager;
    }

    public void log(String msg)
    {
        if (logManager != null)
            logManager.logSystemInfo(msg);
        else
            System.out.println(DateUtil.getTimestamp() + msg);
    }

    public void log(String msg, Throwable t)
    {
        error(msg, t);
    }

    public void error(String msg, Throwable t)
    {
        if (logManager != null)
            logManager.logSystemError(msg, t);
        else
        {
            System.out.println(DateUtil.getTimestamp() + msg);
            // A null Throwable prints only the message line.
            if (t != null)
                t.printStackTrace(System.out);
        }
    }

    public void logError(String msg)
    {
        log("[error]" + msg);
    }

    public void logError(String msg, Throwable t)
    {
        error(msg, t);
    }

    public void logDebug(String msg)
    {
        if (AppSettings.debug)
            log("[debug]" + msg);
    }

    public void logException(Throwable t)
    {
        // String.valueOf turns a null exception message into the text "null", so the call does not
        // fail.
        error(String.valueOf(t.getMessage()), t);
    }

    public void info(String msg)
    {
        log(msg);
    }

    public void warn(String msg, Throwable t)
    {
        error("[warn]" + msg, t);
    }
}
