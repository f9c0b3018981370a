package com.ixdaria.config;

/**
 * Base class for periodically scheduled tasks.
 */
abstract class ScheduledTask implements Runnable
{
    protected static final Object fileLock = new Object();

    protected static final Object mailLock  = new Object();

    protected static final Object runLock   = new Object();

    protected static final Object stateLock = new Object();

    private volatile boolean stopped;

    protected TaskSleeper   sleeper;

    /** Let the implementation decide if the task is enabled, */
    abstract public boolean isEnabled();

    /** Let the implementation decide if work is to be done */
    abstract public boolean hasWork();

    /** Do the work. */
    abstract public void doWork();

    protected boolean isStopped()
    {
        return stopped;
    }

    private long            period;      // System.currentTimeMillis() % period == 0

    public ScheduledTask()
    {
        this(60000);                    // One minute.
    }

    public ScheduledTask(long period)
    {
        sleeper = new TaskSleeper();
        this.period = period;
    }

    public void run()
    {
        while (!stopped)
        {
            long currentMillisecs = System.currentTimeMillis() % period;
            long toGo = period - currentMillisecs;
            long offset = 1000 - toGo % 1000;
            toGo += offset;
            // Take a second to go if run just before scheduled time.
            if (toGo < 1500)
                toGo = 1500;
            sleeper.sleep(toGo);

            // Don't even ask if supposed to stop here.
            if (stopped || Thread.currentThread().isInterrupted())
                return;

            if (!isEnabled() || !hasWork())
            {
                continue;
            }

            doWork();
        } // While not stopped.
    }

    public void stop()
    {
        stopped = true;
        sleeper.interrupt();
    }
}
