package com.ixdaria.obs;

/**
 * Base class for the scheduled report tasks. run() wakes once a period (a minute) and calls
 * execute() when the task is enabled and due; stop() ends the loop.
 */
public abstract class ScheduledTask implements Runnable
{
  /** Serializes the hourly report tasks */
  public static final Object reportLock = new Object();

  /** Serializes the quota reminder task */
  public static final Object quotaReportLock = new Object();

  private volatile boolean stopped = false;

  protected final Sleeper sleeper = new Sleeper();

  /** Whether the task is ready to run now */
  public abstract boolean isDue();

  /** Whether the task is enabled */
  public abstract boolean isEnabled();

  /** Do the work */
  public abstract void execute();

  /** The period of the checks in milliseconds */
  public long getInterval()
  {
    return 60000;
  }

  public boolean isStopped()
  {
    return stopped;
  }

  public void stop()
  {
    stopped = true;
    sleeper.wakeUp();
  }

  public void run()
  {
    while (!isStopped())
    {
      try
      {
        // Sleep to the start of the next period, at least 1.5 seconds
        long sleep = getInterval() - (System.currentTimeMillis() % getInterval());
        sleep += (1000 - (sleep % 1000));
        if (sleep < 1500) sleep = 1500;
        sleeper.sleep(sleep);

        if (isStopped() || Thread.currentThread().isInterrupted())
          break;

        if (isDue() && isEnabled())
          execute();
      }
      catch (Throwable e)
      {
        AppContext.getLogger().logError("[" + getClass().getName() + "]", e, "", "");
      }
    }
  }

  /**
   * Sleeps until the time is up or stop() wakes it.
   */
  public static class Sleeper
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

    public synchronized void wakeUp()
    {
      notifyAll();
    }
  }
}
