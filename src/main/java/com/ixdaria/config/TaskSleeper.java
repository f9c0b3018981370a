package com.ixdaria.config;

/**
 * Sleeps a scheduled task until its next run; interrupt() wakes it early.
 */
public class TaskSleeper
{
    public synchronized void sleep(long millis)
    {
        try
        {
            wait(millis);
        }
        catch (InterruptedException e)
        {
            Thread.currentThread().interrupt();
        }
    }

    public synchronized void interrupt()
    {
        notifyAll();
    }
}
