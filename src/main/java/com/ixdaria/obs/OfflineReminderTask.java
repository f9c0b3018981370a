package com.ixdaria.obs;

import com.ixdaria.obs.www.Resource;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * Emails a user that its backup quota usage reached the given percentage. The task runs on a
 * thread started by ReportThreadLauncher.runOfflineReminderReport. Subclasses mail another page
 * the same way (BackupJobReminderTask).
 */
class OfflineReminderTask extends ReportBase implements Runnable
{
  protected UserAccount user;
  private long percent;

  public OfflineReminderTask (UserAccount user, long percent)
  {
    this.user = user;
    this.percent = percent;
  }

  public void run()
  {
    sendReminder();
  }

  /** The subject of the mail */
  protected String getSubject ()
  {
    return Resource.getMessage (user.getLanguage(), "jsp.report.backupQuotaReminder.jsp.EmailSubject",
        Long.toString (percent));
  }

  /** The page of the mail; params holds LOGIN, RANDOM and UTF8 and takes the page's own */
  protected String getReportPage (HashMap params)
  {
    return "/obs/report/getBackupQuotaReminderReport.do";
  }

  protected Collection getRecipientList (String login)
  {
    return getRecipients (login);
  }

  /** What the mail reminds of, for the error mail */
  protected String getReminderName ()
  {
    return "backup quota reminder for user '" + user.getLoginName() + "'";
  }

  public void sendReminder()
  {
    String login = user.getLoginName();
    try {
      String emailSubject = getSubject ();

      HashMap params = new HashMap (5);
      params.put ("LOGIN", login);
      params.put ("RANDOM", new Integer (ReportThreadLauncher.getRandomValue()));
      params.put ("UTF8", "N");

      File reportFile = getReport(getReportPage (params) + "?u="+UrlEncoder.encode (login), params, login);

      ArrayList imgFiles      = new ArrayList (1);
      ArrayList imgFileNames  = new ArrayList (1);
      imgFiles.add (new File (ReportFileUtil.getLogoPath (login)));
      imgFileNames.add ("default.large.gif");

      try
      {
        Collection recipients = getRecipientList (login);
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
      sendErrorEmail ("Error sending " + getReminderName () + " !", e, login, "");
    }
  }
}
