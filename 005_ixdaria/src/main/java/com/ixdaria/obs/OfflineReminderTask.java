package com.ixdaria.obs;

import com.ixdaria.obs.www.Resource;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

/**
 * Emails a user that its backup quota usage reached the given percentage. The task runs on a
 * thread started by ReportThreadLauncher.runOfflineReminderReport.
 */
class OfflineReminderTask extends ReportBase implements Runnable
{
  private UserAccount user;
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

  public void sendReminder()
  {
    String login = user.getLoginName();
    try {
      String emailSubject = Resource.getMessage (user.getLanguage(), "jsp.report.backupQuotaReminder.jsp.EmailSubject",
          Long.toString (percent));

      HashMap params = new HashMap (5);
      params.put ("LOGIN", login);
      params.put ("RANDOM", new Integer (ReportThreadLauncher.getRandomValue()));
      params.put ("UTF8", "N");

      File reportFile = getReport("/obs/report/getBackupQuotaReminderReport.do?u="+UrlEncoder.encode (login), params, login);

      ArrayList imgFiles      = new ArrayList (1);
      ArrayList imgFileNames  = new ArrayList (1);
      imgFiles.add (new File (ReportFileUtil.getLogoPath (login)));
      imgFileNames.add ("default.large.gif");

      try
      {
        Vector recipients = getRecipients (login);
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
      sendErrorEmail ("Error sending backup quota reminder for user '" + login + "' !", e, login, "");
    }
  }
}
