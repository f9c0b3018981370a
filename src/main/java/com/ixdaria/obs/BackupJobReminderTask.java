package com.ixdaria.obs;

import com.ixdaria.afc.util.DateUtil;
import com.ixdaria.obs.www.Resource;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Emails a user that a backup set missed its scheduled backup: at the given job time, or at each
 * of the missed periodic job times ("yyyy-MM-dd-HH-mm"). The task runs on a thread started by
 * ReportThreadLauncher.runBackupJobReminderReport or runMissedJobsReminderReport, and mails its
 * page as the quota reminder does.
 */
class BackupJobReminderTask extends OfflineReminderTask
{
  private BackupSet bset;
  private Collection recipientList;
  private String jobTimes = "";
  private String subjectKey;

  public BackupJobReminderTask (UserAccount user, BackupSet bset, long remindTime, Collection recipientList)
  {
    this (user, bset, remindTime, recipientList, null, "jsp.report.backupJobReminder.jsp.EmailSubject");
  }

  public BackupJobReminderTask (UserAccount user, BackupSet bset, long remindTime, Collection recipientList,
                                Collection missedJobs, String subjectKey)
  {
    super (user, 0);
    this.bset = bset;
    this.recipientList = recipientList;
    this.subjectKey = subjectKey;
    if (missedJobs != null)
    {
      for (Iterator it = missedJobs.iterator(); it.hasNext();)
        jobTimes += it.next() + (it.hasNext() ? ", " : "");
    }
    else if (remindTime > 0)
    {
      jobTimes = DateUtil.format (new java.util.Date (remindTime), "yyyy-MM-dd-HH-mm");
    }
  }

  protected String getSubject ()
  {
    return Resource.getMessage (user.getLanguage(), subjectKey, bset.getName(), jobTimes);
  }

  protected String getReportPage (HashMap params)
  {
    params.put ("BSET", bset.getId());
    params.put ("JOBS", jobTimes);
    return "/obs/report/getBackupJobReminderReport.do";
  }

  protected Collection getRecipientList (String login)
  {
    return recipientList != null ? recipientList : super.getRecipientList (login);
  }

  protected String getReminderName ()
  {
    return "backup job reminder for user '" + user.getLoginName() + "' backup set '" + bset.getId() + "'";
  }
}
