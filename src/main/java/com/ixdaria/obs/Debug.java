package com.ixdaria.obs;

/**
 * Debug switches of the scheduled reports, set by the system properties of the same names
 * (e.g. -Dobs.debug.jobReport=true).
 */
public class Debug
{
  public static boolean jobReport = Boolean.getBoolean("obs.debug.jobReport");

  public static boolean jobReminder = Boolean.getBoolean("obs.debug.jobReminder");

  public static boolean missedBackup = Boolean.getBoolean("obs.debug.missedBackup");

  public static boolean quotaReminder = Boolean.getBoolean("obs.debug.quotaReminder");
}
