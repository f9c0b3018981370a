package com.ixdaria.exchange;

/**
 * A sleep that another thread can cut short with wake(). A wake before the sleep starts makes the
 * next sleep return at once.
 */
public class Sleeper
{
    private boolean woken = false;

    public synchronized void sleep(long millis)
    {
        if (woken)
        {
            woken = false;
            return;
        }
        try
        {
            wait(millis);
        }
        catch (InterruptedException e)
        {
            Thread.currentThread().interrupt();
        }
        woken = false;
    }

    public void sleep(int millis)
    {
        sleep((long) millis);
    }

    public void pause(long millis)
    {
        sleep(millis);
    }

    public synchronized void wake()
    {
        woken = true;
        notifyAll();
    }

    public void wakeUp()
    {
        wake();
    }

    public void interrupt()
    {
        wake();
    }

    public synchronized void reset()
    {
        woken = false;
    }
}
