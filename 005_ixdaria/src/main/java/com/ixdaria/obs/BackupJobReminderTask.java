package com.ixdaria.obs;

import com.ixdaria.afc.util.DateUtil;
import com.ixdaria.obs.www.Resource;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * Emails a user that a backup set missed its scheduled backup: at the given job time, or at each
 * of the missed periodic job times ("yyyy-MM-dd-HH-mm"). The task runs on a thread started by
 * ReportThreadLauncher.runBackupJobReminderReport or runMissedJobsReminderReport.
 */
class BackupJobReminderTask extends ReportBase implements Runnable
{
  private UserAccount user;
  private BackupSet bset;
  private long remindTime;
  private Collection recipientList;
  private Collection missedJobs;
  private String subjectKey;

  public BackupJobReminderTask (UserAccount user, BackupSet bset, long remindTime, Collection recipientList)
  {
    this (user, bset, remindTime, recipientList, null, "jsp.report.backupJobReminder.jsp.EmailSubject");
  }

  public BackupJobReminderTask (UserAccount user, BackupSet bset, long remindTime, Collection recipientList,
                                Collection missedJobs, String subjectKey)
  {
    this.user = user;
    this.bset = bset;
    this.remindTime = remindTime;
    this.recipientList = recipientList;
    this.missedJobs = missedJobs;
    this.subjectKey = subjectKey;
  }

  public void run()
  {
    sendReminder();
  }

  public void sendReminder()
  {
    String login = user.getLoginName();
    try {
      String jobTimes = "";
      if (missedJobs != null)
      {
        for (Iterator it = missedJobs.iterator(); it.hasNext();)
          jobTimes += it.next() + (it.hasNext() ? ", " : "");
      }
      else if (remindTime > 0)
      {
        jobTimes = DateUtil.format (new java.util.Date (remindTime), "yyyy-MM-dd-HH-mm");
      }

      String emailSubject = Resource.getMessage (user.getLanguage(), subjectKey, bset.getName(), jobTimes);

      HashMap params = new HashMap (5);
      params.put ("LOGIN", login);
      params.put ("BSET", bset.getId());
      params.put ("JOBS", jobTimes);
      params.put ("RANDOM", new Integer (ReportThreadLauncher.getRandomValue()));
      params.put ("UTF8", "N");

      File reportFile = getReport("/obs/report/getBackupJobReminderReport.do?u="+UrlEncoder.encode (login), params, login);

      ArrayList imgFiles      = new ArrayList (1);
      ArrayList imgFileNames  = new ArrayList (1);
      imgFiles.add (new File (ReportFileUtil.getLogoPath (login)));
      imgFileNames.add ("default.large.gif");

      try
      {
        Collection recipients = recipientList != null ? recipientList : getRecipients (login);
        if (recipients.size() > 0)
        {
          ReportEmailSender.sendHtmlReport (AppContext.getResellerManager().getSenderAddress (user.getOwnerId()),
              AppContext.getResellerManager().getSenderName (user.getOwnerId(), user.getProductType()),
              recipients, emailSubject, reportFile, getCharset (login, ""),
              null, null, imgFiles, imgFileNames);
        }
        setEnabled (true);
      }
      finally
      {
        if (DebugFlags.keepTempFiles)
          AppContext.getLogger().logDebug ("Temp report in " + reportFile.getAbsolutePath(),  login, "");
        else
          reportFile.delete();
      }
    }
    catch (Exception e)
    {
      AppContext.getLogger().logException(e, login, "");
      sendErrorEmail ("Error sending backup job reminder for user '" + login + "' backup set '" + bset.getId() + "' !", e, login, "");
    }
  }
}
