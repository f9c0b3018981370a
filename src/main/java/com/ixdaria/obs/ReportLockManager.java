package com.ixdaria.obs;

import java.util.HashMap;

/**
 * The locks of the scheduled reports and the start times of their last runs, so that one run of a
 * report goes at a time and a report does not run twice within its guard period.
 */
public class ReportLockManager
{
  private final HashMap owners = new HashMap();
  private final HashMap startTimes = new HashMap();

  /**
   * Takes the lock of a report for a thread; false when another thread holds it.
   */
  public synchronized boolean lock(String report, String name, String thread, String tag)
  {
    Object owner = owners.get(report);
    if (owner != null && !owner.equals(thread))
      return false;
    owners.put(report, thread);
    return true;
  }

  public synchronized void unlock(String report, String name, String thread, String tag)
  {
    if (thread != null && thread.equals(owners.get(report)))
      owners.remove(report);
  }

  public synchronized boolean isLockHeld(String report, String name, String thread)
  {
    return thread != null && thread.equals(owners.get(report));
  }

  /** The start of the last run of a report, 0 if none */
  public synchronized long getStartTime(String key)
  {
    Long t = (Long) startTimes.get(key);
    return t == null ? 0 : t.longValue();
  }

  /** Records now as the start of a run of a report */
  public synchronized boolean setStartTime(String key)
  {
    startTimes.put(key, new Long(System.currentTimeMillis()));
    return true;
  }
}
