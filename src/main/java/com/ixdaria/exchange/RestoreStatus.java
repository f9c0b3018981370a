package com.ixdaria.exchange;

/**
 * Whether the user asked to stop the restore that is running.
 */
public class RestoreStatus
{
    private static volatile boolean interrupted = false;

    public static boolean isInterrupted()
    {
        return interrupted;
    }

    public static void setInterrupted(boolean value)
    {
        interrupted = value;
    }
}
