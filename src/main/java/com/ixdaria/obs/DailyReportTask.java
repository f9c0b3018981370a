package com.ixdaria.obs;

import java.util.Calendar;

/**
 * Sends the usage report and the error report of the day just ended, once a day at hour:minute
 * (default 00:05) server time.
 */
public class DailyReportTask extends ScheduledTask
{
  private final int hour, minute;

  public DailyReportTask()
  {
    this(0, 5);
  }

  public DailyReportTask(int hour, int minute)
  {
    this.hour = hour;
    this.minute = minute;
  }

  public boolean isDue()
  {
    Calendar now = Calendar.getInstance();
    return now.get(Calendar.HOUR_OF_DAY) == hour && now.get(Calendar.MINUTE) == minute;
  }

  public boolean isEnabled()
  {
    return true;
  }

  public void execute()
  {
    Calendar day = Calendar.getInstance();
    day.set(Calendar.HOUR_OF_DAY, 0);
    day.set(Calendar.MINUTE, 0);
    day.set(Calendar.SECOND, 0);
    day.set(Calendar.MILLISECOND, 0);
    java.util.Date end = day.getTime();
    day.add(Calendar.DATE, -1);
    ReportThreadLauncher.runUsageReport(day.getTime(), end);
    ReportThreadLauncher.runErrorReport(day.getTime(), end);
  }
}
