package com.ixdaria.obs;

import java.util.Date;
import java.util.Iterator;

/**
 * Once a day at hour:minute (default 09:00), while the suspend settings end trials (auto-suspend or
 * auto-delete): each trial user gets the trial user reminder while its trial runs and the inactive
 * user report once it has expired (UserProfile.isTrialExpired). Before, the user's suspend and
 * expiry dates are set as UserProfile computes them (suspendExpiredTrial, getExpiryDate(Date)).
 */
public class TrialReminderTask extends DailyReportTask
{
  public TrialReminderTask()
  {
    super(9, 0);
  }

  public boolean isEnabled()
  {
    SuspendSettings settings = AppContext.getSuspendSettings();
    return settings.isAutoSuspendEnabled() || settings.isAutoDeleteEnabled();
  }

  public void execute()
  {
    SuspendSettings settings = AppContext.getSuspendSettings();
    BackupFileManager bfm = AppContext.getBackupFileManager();
    for (Iterator it = bfm.listUserNames().iterator(); it.hasNext();)
    {
      String login = (String) it.next();
      try
      {
        UserAccount user = bfm.loadUser(login, "");
        if (!"TRIAL".equals(user.getType()))
          continue;
        user.setExpiryDate(user.getExpiryDate(user.getCreationDate()));
        if (settings.isAutoSuspendEnabled())
          user.setSuspendDate(new Date(user.getCreationDate().getTime() + 24 * 60 * 60 * 1000L * settings.getAutoSuspendDays()));
        user.persist();
        if (user.isTrialExpired())
          ReportThreadLauncher.runInactiveUserReport(login);
        else
          ReportThreadLauncher.runTrialUserReminder(login);
      }
      catch (Exception e)
      {
        AppContext.getLogger().logError("[TrialReminderTask]", e, login, "");
      }
    }
  }
}
