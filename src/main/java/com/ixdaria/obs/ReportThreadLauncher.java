package com.ixdaria.obs;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Random;

/**
 * <b>Functionality:</b>
 * <p>
 * To provide thread managment for report threads.
 * <p>
 */
public class ReportThreadLauncher
{
  /**
   * Holds backup report tasks that have not finished or did not succeed, so repeat calls for the
   * same job can wait or retry. Guarded by synchronizing on the list itself.
   */
  private final static ArrayList backupReports = new ArrayList (128);
  private final static ArrayList restoreReports = new ArrayList (128);

  /**
   * Each lock serializes one kind of launch. Some locks are shared; see runTrialUserReminder and
   * runLdapIncorrectPwdReport.
   */
  private final static Object newUserLock = new Object();
  private final static Object settingChangeLock = new Object();
  private final static Object forgotPwdLock = new Object();
  private final static Object inactiveUserLock = new Object();
  private final static Object errorReportLock = new Object();
  private final static Object replicationErrorLock = new Object();
  private final static Object usageReportLock = new Object();
  private final static Object backupReminderLock = new Object();
  private final static Object offlineBackupLock = new Object();
  private final static Object offlineReminderLock = new Object();

  private static Random random = new SecureRandom();
  /**
   * Drawn once when the class loads and constant for the life of the process.
   */
  private static int randomValue = random.nextInt();

  private final static ReportCache reportCache = new ReportCache();

  /**
   * Get the cached reports.
   */
  public static ArrayList getCachedReports()
  {
    return reportCache.getReports();
  }

  /**
   * Get the random value chosen at start-up.
   */
  public static int getRandomValue()
  {
    return randomValue;
  }

  /**
   * Launch the usage report thread immediately.
   */
  public static void runUsageReport (Date reportDate, Date currTime)
  {
    final String infoText = "";
    final String infoLog = "[Thread][ERS][UsageReport]";

    // 30 * 60 * 1000 = 1,800,000 ms, thirty minutes.
    final long waitTime = 30 * 60 * 1000;

    synchronized (usageReportLock)
    {
       try
       {
           UsageReport report = new UsageReport (reportDate, currTime);
           Thread t = new Thread (report, infoLog);
           t.start ();
           // When the wait times out, the caller returns and releases the lock while the report
           // thread keeps running. A later call can then start another report alongside it.
           t.join (waitTime); // 0 means wait forever
       }
       catch (InterruptedException ie)
       {
           AppContext.getLogger().logError (infoLog, ie, infoText, "");
       }
    }
  }

  /**
   * Launch the error report thread immediately.
   */
  public static void runErrorReport (Date startDate, Date endDate)
  {
    final String infoText = "";
    final String infoLog  = "[Thread][ERS][ErrorReport]";

    final long waitTime = 30 * 60 * 1000;

    synchronized (errorReportLock)
    {
       try
       {
           ErrorReportTask report = new ErrorReportTask (startDate, endDate);
           Thread t = new Thread (report, infoLog);
           t.start ();
           t.join (waitTime); // 0 means wait forever
       }
       catch (InterruptedException ie)
       {
           AppContext.getLogger().logError (infoLog, ie, infoText, "");
       }
    }
  }

  /**
   * Launch the replication error report thread immediately.
   */
  public static void runReplicationErrorReport (Date startDate, Date endDate)
  {
    final String infoText = "";
    final String infoLog  = "[Thread][ERS][Replication Error Report]";

    final long waitTime = 30 * 60 * 1000;

    synchronized (replicationErrorLock)
    {
       try
       {
           ReplicationErrorReportTask report = new ReplicationErrorReportTask (startDate, endDate);
           Thread t = new Thread (report, infoLog);
           t.start ();
           t.join (waitTime); // 0 means wait forever
       }
       catch (InterruptedException ie)
       {
           AppContext.getLogger().logError (infoLog, ie, infoText, "");
       }
    }
  }

  /**
   * Launch new user report thread immediately.
   */
  public static void runNewUserReport (String username, boolean licenseCreated, boolean trial)
  {
    final String infoLog = "[Thread][ERS][NewUserReport]";

    final long waitTime = 2 * 60 * 1000;

    /**
     * All the jobs should be processed one by one.
     */
    synchronized (newUserLock)
    {
      NewUserReportTask report = new NewUserReportTask (username, licenseCreated, trial);
      new Thread(report, infoLog).start();
    }
  }

  /**
   * Launch the report of a registration: the new user report of the user the log context names.
   * NewUserReportTask sends it to the user and to the report recipient of the settings.
   */
  public static void runReport (String logContext, String reportRecipient, boolean trial)
  {
    runNewUserReport (logContext, false, trial);
  }

  /**
   * Launch forgot password report thread immediately.
   */
  public static boolean runForgotPwdReport (String username)
  {
    final String infoLog = "[Thread][ERS][ForgotPwdReport]";

    final long waitTime = 2 * 60 * 1000;

    /**
     * All the jobs should be processed one by one.
     */
    synchronized (forgotPwdLock)
    {
      ForgotPwdReportTask report = new ForgotPwdReportTask (username);

      try
      {
       Thread t = new Thread(report, infoLog);
       t.start();
       t.join(waitTime);
      }
      catch (InterruptedException ie)
      {
        AppContext.getLogger().logError (infoLog, ie, username, "");
      }
      catch (Throwable t)
      {
       // Methods in java.lang.ThreadGroup throw unchecked OutOfMemoryError.
      }
      
      return report.getEnabled();
    }
  }

    /**
     * Launch setting change report immediately.
     */
  public static boolean runSettingChangeReport (String username)
  {
    final String infoText = "";
    final String infoLog = "[Thread][ERS][SettingChangeReport]";

    // 2 * 60 * 1000 = 120,000 ms, two minutes.
    final long waitTime = 2 * 60 * 1000;

    /**
     * All the jobs should be processed one by one.
     */
    synchronized (settingChangeLock)
    {
      SettingChangeReport report = new SettingChangeReport (username);

      try
      {
        Thread t = new Thread(report, infoLog);
        t.start();
        t.join(waitTime);
      }
      catch (InterruptedException ie)
      {
        AppContext.getLogger().logError (infoLog, ie, username, infoText);
      }
      catch (Throwable t)
      {
         // Methods in java.lang.ThreadGroup throw unchecked OutOfMemoryError.
      }
      
      // If the task is still running when the wait ends, this returns whatever flag it has set by
      // then.
      return report.getEnabled();
    }
  }

  /**
   * Launch inactive user report immediately.
   */
  public static boolean runInactiveUserReport (String username)
  {
    final String infoText = "";
    final String infoLog = "[Thread][ERS][InactiveUserReport]";

    final long waitTime = 2 * 60 * 1000;

    /**
     * All the jobs should be processed one by one.
     */
    synchronized (inactiveUserLock)
    {
      InactiveUserReportTask report = new InactiveUserReportTask(username);

      try
      {
        Thread t = new Thread(report, infoLog);
        t.start();
        t.join(waitTime);
      }
      catch (InterruptedException ie)
      {
        AppContext.getLogger().logError (infoLog, ie, username, infoText);
      }
      catch (Throwable t)
      {
         // Methods in java.lang.ThreadGroup throw unchecked OutOfMemoryError.
      }
      
      return report.getEnabled();
    }
  }

  public static boolean runTrialUserReminder(String username)
  {
    final String infoText = "";
    final String infoLog = "[Thread][ERS][TrialUserRemind]";

    final long waitTime = 2 * 60 * 1000;

    /**
     * All the jobs should be processed one by one.
     */
    synchronized (inactiveUserLock)
    {
      TrialUserReminder report = new TrialUserReminder(username);

      try
      {
        Thread t = new Thread(report, infoLog);
        t.start();
        t.join(waitTime);
      }
      catch (InterruptedException ie)
      {
        AppContext.getLogger().logError (infoLog, ie, username, infoText);
      }
      catch (Throwable t)
      {
         // Methods in java.lang.ThreadGroup throw unchecked OutOfMemoryError.
      }
      
      return report.getEnabled();
    }
  }

  /**
   * Launch backup job reminder report immediately.
   */
  public static boolean runBackupJobReminderReport (UserAccount user, BackupSet bset, long remindTime)
  {
    return runBackupJobReminderReport(user, bset, remindTime, null);
  }

  /**
   * Launch backup job reminder report immediately.
   */
  public static boolean runBackupJobReminderReport (UserAccount user, BackupSet bset, long remindTime, Collection recipientList)
  {
    final String infoText = "";
    final String infoLog = "[Thread][ERS][BackupJobReminderReport]";

    final long waitTime = 2 * 60 * 1000;

    synchronized (backupReminderLock)
    {
      BackupJobReminderTask report = new BackupJobReminderTask (user, bset, remindTime, recipientList);

      try
      {
        Thread t = new Thread(report, infoLog);
        t.start();
        t.join(waitTime);
      }
      catch (InterruptedException ie)
      {
        AppContext.getLogger().logError (infoLog, ie, user.getLoginName(), infoText);
      }
      catch (Throwable t)
      {
         // Methods in java.lang.ThreadGroup throw unchecked OutOfMemoryError.
      }
      return report.getEnabled();
    }
  }

  /**
   * Launch the reminder of missed periodic backup jobs immediately.
   */
  public static boolean runMissedJobsReminderReport (UserAccount user, BackupSet bset, long remindTime, Collection missedJobs)
  {
    final String infoText = "";
    final String infoLog = "[Thread][ERS][BackupJobReminderReport]";

    final long waitTime = 2 * 60 * 1000;

    synchronized (backupReminderLock)
    {
      BackupJobReminderTask report = new BackupJobReminderTask (user, bset, remindTime, null, missedJobs,
          "jsp.report.missedBackupJobs.jsp.EmailSubject");

      try
      {
        Thread t = new Thread(report, infoLog);
        t.start();
        t.join(waitTime);
      }
      catch (InterruptedException ie)
      {
        AppContext.getLogger().logError (infoLog, ie, user.getLoginName(), infoText);
      }
      return report.getEnabled();
    }
  }

  /**
   * Launch Offline Backup Reminder Report immediately.
   */
  public static boolean runOfflineReminderReport (UserAccount user, long remindTime)
  {
    final String infoText = "";
    final String infoLog = "[Thread][ERS][OfflineBackupReminderReport]";

    final long waitTime = 2 * 60 * 1000;

    // Uses a different lock from runOfflineBackupReminderReport, though the threads share a name,
    // so the two kinds can run at the same time.
    synchronized (offlineReminderLock)
    {
      OfflineReminderTask report = new OfflineReminderTask (user, remindTime);

      try
      {
        Thread t = new Thread(report, infoLog);
        t.start();
        t.join(waitTime);
      }
      catch (InterruptedException ie)
      {
        AppContext.getLogger().logError (infoLog, ie, user.getLoginName(), infoText);
      }
      catch (Throwable t)
      {
         // Methods in java.lang.ThreadGroup throw unchecked OutOfMemoryError.
      }
      return report.getEnabled();
    }
  }

  /**
   * Launch Offline Backup Reminder Report immediately.
   */
  public static boolean runOfflineBackupReminderReport(UserAccount user, BackupSet bset, long remindTime)
  {
    final String infoText = "";
    final String infoLog = "[Thread][ERS][OfflineBackupReminderReport]";

    final long waitTime = 2 * 60 * 1000;

    synchronized (offlineBackupLock)
    {
      OfflineBackupReminderTask report = new OfflineBackupReminderTask(user, bset, remindTime);

      try
      {
        Thread t = new Thread(report, infoLog);
        t.start();
        t.join(waitTime);
      }
      catch (InterruptedException ie)
      {
        AppContext.getLogger().logError (infoLog, ie, user.getLoginName(), infoText);
      }
      catch (Throwable t)
      {
         // Methods in java.lang.ThreadGroup throw unchecked OutOfMemoryError.
      }
      return report.getEnabled();
    }
  }

  /**
   * Launch backup report immediately.
   */
  public static boolean runBackupReport (String user, String bset, String backupJob)
  {
    return runBackupReport (user, bset, backupJob, false);
  }
  
  /**
   * Launch backup report immediately.
   */
  public static boolean runBackupReport (String user, String bset, String backupJob, boolean cdpMode)
  {
    String infoText = "";
    String infoLog = "[Thread][ERS][BackupReport]";

    if(cdpMode)
      infoLog = "[Thread][ERS][CdpBackupReport]";

    // 3 * 60 * 1000 = 180,000 ms, three minutes.
    final long waitTime = 3 * 60 * 1000;
    
    /**
     * All the jobs should be processed one by one.
     */
    synchronized (backupReports)
    {
      // Serves both as the task to run and as the search key for an earlier task.
      BackupJobReportTask report = new BackupJobReportTask(user, bset, backupJob, cdpMode);

      // find a previous report task for the same user, backup set and backup job
      int index = backupReports.indexOf(report);
      if (index != -1)
      {
        BackupJobReportTask r = (BackupJobReportTask)backupReports.get(index);

        // If an earlier task is still running, this call returns false rather than send twice.
        if (!r.isDone())
        {
          //the previous report task has not finished yet.
          return false;
        }
        //remove the previous report task from the list.
        backupReports.remove(index);
        //if the previous report task was successfully sent, there is no need to resend.
        if (r.getEnabled()) return true;
      }
  
      try
      {
        Thread t = new Thread(report, infoLog);
        t.start();
        // If the join times out, the task is normally unfinished and not enabled, so it is stored
        // below. The next call for this job returns false until that task finishes.
        t.join(waitTime);
      }
      catch (InterruptedException ie)
      {
        AppContext.getLogger().logError (infoLog, ie, user, infoText);
      }
      catch (Throwable t)
      {
         // Methods in java.lang.ThreadGroup throw unchecked OutOfMemoryError.
         if (!report.getEnabled())
         {
             backupReports.add (report);
             return false;
         }
         else
             return true;
      }

      // Only failed or unfinished tasks are kept. Successes are never stored, so the list does not
      // grow with sent reports.
      if (!report.getEnabled())
      {
       backupReports.add (report);
       return false;
      }
      else
       return true;
    }
  }

  /**
   * Launch restore report immediately.
   */
  public static boolean runRestoreJobReport (String user, String restoreJob)
  {
    String infoText = "";
    String infoLog = "[Thread][ERS][RestoreJobReport]";

    final long waitTime = 3 * 60 * 1000;
    
    /**
     * All the jobs should be processed one by one.
     */
    synchronized (restoreReports)
    {
      // Same bookkeeping as runBackupReport, matching earlier tasks through RestoreJobReport's
      // equals.
      RestoreJobReport report = new RestoreJobReport(user, restoreJob);

      // find previous similar report task same thing as above
      int index = restoreReports.indexOf(report);
      if (index != -1)
      {
        RestoreJobReport r = (RestoreJobReport)restoreReports.get(index);
        
        if (!r.isDone())
        {
          //the previous report task has not finished yet.
          return false;
        }
        //remove the previous report task from the list.
        restoreReports.remove(index);
        //if the previous report task was successfully sent, there is no need to resend.
        if (r.getEnabled()) return true;
      }
  
      try
      {
        Thread t = new Thread(report, infoLog);
        t.start();
        t.join(waitTime);
      }
      catch (InterruptedException ie)
      {
        AppContext.getLogger().logError (infoLog, ie, user, infoText);
      }
      catch (Throwable t)
      {
         // Methods in java.lang.ThreadGroup throw unchecked OutOfMemoryError.
         if (!report.getEnabled())
         {
             restoreReports.add (report);
             return false;
         }
         else
             return true;
      }

      if (!report.getEnabled())
      {
       restoreReports.add (report);
       return false;
      }
      else
       return true;
    }
  }

  /**
   * Launch LDAP incorrect password report thread immediately.
   */
  public static void runLdapIncorrectPwdReport (String username)
  {
    final String infoLog = "[Thread][ERS][LdapIncorrectPwdReport]";

    final long waitTime = 2 * 60 * 1000;

    /**
     * All the jobs should be processed one by one.
     */
    synchronized (newUserLock)
    {
      LdapIncorrectPwdReportTask report = new LdapIncorrectPwdReportTask (username);
      
      new Thread(report, infoLog).start();
    }
  }

}
