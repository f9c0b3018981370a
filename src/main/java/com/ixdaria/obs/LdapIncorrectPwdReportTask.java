/*
 * Builds an HTML report for one login whose LDAP password was refused and emails it, with the logo
 * image, to the admin recipients. It then deletes the temporary report file unless debug keeps it.
 * Any failure is logged and reported in an error email instead.
 */
package com.ixdaria.obs;

import com.ixdaria.obs.www.Resource;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Emails the administrators that the directory refused the password of an LDAP user. The task
 * runs on a thread started by ReportThreadLauncher.runLdapIncorrectPwdReport.
 */
class LdapIncorrectPwdReportTask extends ReportBase implements Runnable
{
  private String login;

  public LdapIncorrectPwdReportTask (String username)
  {
    this.login = username;
  }

  public void run()
  {
    sendReport();
  }

  public void sendReport()
  {
    try {
      String emailSubject = Resource.getMessage (AppContext.getServerConfig().getLanguage(),
          "jsp.report.ldapIncorrectPwd.jsp.EmailSubject", login);

      HashMap params = new HashMap (5);
      params.put ("LOGIN", login);
      params.put ("RANDOM", new Integer (ReportThreadLauncher.getRandomValue()));
      params.put ("UTF8", "Y");

      // The login goes URL-encoded into the report path and is also passed in params.
      File reportFile = getReport("/obs/report/getLdapIncorrectPwdReport.do?u="+UrlEncoder.encode (login), params, login);

      ArrayList imgFiles      = new ArrayList (1);
      ArrayList imgFileNames  = new ArrayList (1);
      imgFiles.add (new File (ReportFileUtil.getLogoPath (login)));
      imgFileNames.add ("default.large.gif");

      try
      {
        // With no admin recipients no mail is sent, but setEnabled(true) still runs.
        if (AppContext.getServerConfig().getAdminRecipients().size() > 0)
        {
          ReportEmailSender.sendHtmlReport (AppContext.getServerConfig().getSmtpServers(),
              AppContext.getServerConfig().getSender(),
              AppContext.getServerConfig().getAdminRecipients(), emailSubject, reportFile, "UTF-8",
              null, null, imgFiles, imgFileNames);
        }
        setEnabled (true);
      }
      finally
      {
        // This runs whether or not the send threw, so the temporary report is always either logged
        // or deleted.
        if (DebugFlags.keepTempFiles)
          AppContext.getLogger().logDebug ("Temp report in " + reportFile.getAbsolutePath(),  login, "");
        else
          reportFile.delete();
      }
    }
    catch (Exception e)
    {
      // Failures in the subject, the report or the mail all end up here; nothing is rethrown, so
      // the thread ends normally.
      AppContext.getLogger().logException(e, login, "");
      sendErrorEmail ("Error sending LDAP incorrect password report for user '" + login + "' !", e, "", "");
    }
  }
}
