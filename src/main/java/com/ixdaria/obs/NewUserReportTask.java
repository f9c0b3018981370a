/*
 * Builds and mails the new user report for one login: the welcome mail goes to the user's own
 * recipients, then, when the server settings hold a report recipient, the same subject and logo go
 * to that address with IS_USER set to N. Each mail fetches its own page into a temp file through
 * sendReport and deletes it afterwards. A user already removed is logged and the task is still
 * marked enabled; any other failure is logged and reported by error mail.
 */
package com.ixdaria.obs;

import com.ixdaria.obs.www.Resource;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

/**
 * Emails the new user report: the welcome mail to the user's recipients and, when the settings
 * name a report recipient, the new user notice to it. The task runs on a thread started by
 * ReportThreadLauncher.runNewUserReport.
 */
class NewUserReportTask extends ReportBase implements Runnable
{
  private String login;
  private boolean licenseCreated;
  private boolean trial;

  public NewUserReportTask (String username, boolean licenseCreated, boolean trial)
  {
    this.login = username;
    this.licenseCreated = licenseCreated;
    this.trial = trial;
  }

  public void run()
  {
    sendNewUserReport();
  }

  public void sendNewUserReport()
  {
    try {
      UserAccount user = AppContext.getUserManager().getUser (login, "");

      String owner = AppContext.getResellerManager().getOwnerName(login);
      // The trial flag picks the subject key; the owner name is the message argument in both
      // cases.
      String emailSubject = Resource.getMessage (user.getLanguage(),
          trial ? "jsp.report.newUser.jsp.TrialEmailSubject" : "jsp.report.newUser.jsp.EmailSubject", owner);

      // The logo lists are built once and shared by both mails, which attach it under the fixed
      // name default.large.gif.
      ArrayList imgFiles      = new ArrayList (1);
      ArrayList imgFileNames  = new ArrayList (1);
      imgFiles.add (new File (ReportFileUtil.getLogoPath (login)));
      imgFileNames.add ("default.large.gif");

      // The welcome mail to the user
      sendReport (user, emailSubject, getRecipients (login), "Y", imgFiles, imgFileNames);

      // The new user notice to the report recipient of the settings
      String reportRecipient = AppContext.getServerConfig().getReportRecipient();
      // A null or empty setting sends no notice; the welcome mail has gone already.
      if (reportRecipient != null && reportRecipient.length() > 0)
      {
        Vector recipients = new Vector (1);
        recipients.add (new EmailRecipient (reportRecipient, reportRecipient));
        sendReport (user, emailSubject, recipients, "N", imgFiles, imgFileNames);
      }
      // Reached only when both sends returned; a send that throws skips this and goes to the error
      // mail.
      setEnabled (true);
    }
    catch (NoSuchUserException ne)
    {
      AppContext.getLogger().logInfo ("[NewUserReport] User '" + login + "' removed already.", login, "");
      setEnabled (true);
    }
    catch (Exception e)
    {
      AppContext.getLogger().logException(e, login, "");
      sendErrorEmail ("Error sending new user report for user '" + login + "' !", e, login, "");
    }
  }

  private void sendReport (UserAccount user, String emailSubject, Vector recipients, String isUser,
                           ArrayList imgFiles, ArrayList imgFileNames)
    throws Exception
  {
    // No recipients means no page is fetched and nothing is sent.
    if (recipients.size() == 0)
      return;

    HashMap params = new HashMap (5);
    params.put ("LOGIN", login);
    params.put ("IS_USER", isUser);
    params.put ("RANDOM", new Integer (ReportThreadLauncher.getRandomValue()));
    params.put ("UTF8", "N");

    File reportFile = getReport("/obs/report/getNewUserReport.do?u="+UrlEncoder.encode (login), params, login);
    try
    {
      ReportEmailSender.sendHtmlReport (AppContext.getResellerManager().getSenderAddress (user.getOwnerId()),
          AppContext.getResellerManager().getSenderName (user.getOwnerId(), user.getProductType()),
          recipients, emailSubject, reportFile, getCharset (login, ""),
          null, null, imgFiles, imgFileNames);
    }
    finally
    {
      if (DebugFlags.keepTempFiles)
        AppContext.getLogger().logDebug ("Temp report in " + reportFile.getAbsolutePath(),  login, "");
      else
        reportFile.delete();
    }
  }
}
