package com.ixdaria.obs;

import java.util.ArrayList;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

/**
 * Starts the scheduled reports with the /obs web app (the hourly backup job reports and missed backup
 * reminders, the daily backup quota reminder, usage and error reports and trial reminders) and stops
 * them with it.
 */
public class ReportScheduler implements ServletContextListener
{
  private final ArrayList tasks = new ArrayList();

  public void contextInitialized(ServletContextEvent event)
  {
    AppContext.init();
    tasks.add(new BackupJobReport());
    tasks.add(new MissedBackupReminderReport());
    tasks.add(new BackupQuotaReminderTask());
    tasks.add(new DailyReportTask());
    tasks.add(new TrialReminderTask());
    for (int i = 0; i < tasks.size(); i++)
    {
      ScheduledTask task = (ScheduledTask) tasks.get(i);
      Thread t = new Thread(task, "[Thread][ERS][" + task.getClass().getSimpleName() + "]");
      t.setDaemon(true);
      t.start();
    }
  }

  public void contextDestroyed(ServletContextEvent event)
  {
    for (int i = 0; i < tasks.size(); i++)
      ((ScheduledTask) tasks.get(i)).stop();
    tasks.clear();
  }
}
