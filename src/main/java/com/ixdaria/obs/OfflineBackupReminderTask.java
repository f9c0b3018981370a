package com.ixdaria.obs;

/**
 * Emails a user that a backup set has not been backed up since the given time. The task runs on a
 * thread started by ReportThreadLauncher.runOfflineBackupReminderReport.
 */
class OfflineBackupReminderTask extends BackupJobReminderTask
{
  public OfflineBackupReminderTask (UserAccount user, BackupSet bset, long remindTime)
  {
    super (user, bset, remindTime, null, null, "jsp.report.offlineBackupReminder.jsp.EmailSubject");
  }
}
