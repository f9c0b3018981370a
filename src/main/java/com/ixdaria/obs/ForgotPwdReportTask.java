/*
 * Emails a user the forgotten-password HTML report. sendForgotPwdReport looks up the user, builds
 * a subject in the user's language naming the owner, fetches the HTML report for the login,
 * attaches the logo as an inline image and sends to getRecipients. The temp report file is deleted
 * in a finally block unless keepTempFiles is set. setEnabled(true) marks the run as handled, and
 * runForgotPwdReport returns that flag after joining the thread for up to two minutes.
 */
package com.ixdaria.obs;

import com.ixdaria.obs.www.Resource;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

class ForgotPwdReportTask extends ReportBase implements Runnable
{
  private String login;

  public ForgotPwdReportTask (String username)
  {
    this.login = username;
  }

  public void run()
  {
    sendForgotPwdReport();
  }

  public void sendForgotPwdReport()
  {
    try {
      // Step 1. Parse input parameter (URL)
      UserAccount user = AppContext.getUserManager().getUser (login, "");

      // step 1: prepare email subject
      String owner = AppContext.getResellerManager().getOwnerName(login);
      String emailSubject = Resource.getMessage (user.getLanguage(), "jsp.report.52.forgotPwd.jsp.EmailSubject", owner);

      // Step 2. Parse input parameter (URL)
      HashMap params = new HashMap (5);
      params.put ("LOGIN", login);
      // RANDOM is the launcher's start-up value, so it is the same for every report in the
      // process.
      params.put ("RANDOM", new Integer (ReportThreadLauncher.getRandomValue()));
      // "N" leaves the HTML report unforced to UTF-8; the mail charset comes from getCharset
      // instead.
      params.put ("UTF8", "N");

      // Get temp HTML report file
      File reportFile = getReport("/obs/report/getForgotPwdReport.do?u="+UrlEncoder.encode (login), params, login);

      // Get attachment files
      ArrayList imgFiles      = new ArrayList (1);
      ArrayList imgFileNames  = new ArrayList (1);

      File imgFile = new File (ReportFileUtil.getLogoPath (login));
      imgFiles.add (imgFile);
      imgFileNames.add ("default.large.gif");

      try
      {
          // Step 5. Send the report
          Vector recipients = getRecipients (login);

          // An empty recipient list skips sending but still reaches setEnabled(true).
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
         // Runs even if sending throws, so the temp file is cleaned up before the outer catch logs
         // the failure.
         if (DebugFlags.keepTempFiles)
         {
            if (reportFile != null)
                AppContext.getLogger().logDebug ("Temp report in " + reportFile.getAbsolutePath(),  login, "");
         }
         else
         {
            // Delete/clean up the report files
            if (reportFile != null) reportFile.delete();
         }
      }
    }
    catch (NoSuchUserException ne)
    {
      // User might be removed already.
      AppContext.getLogger().logInfo ("[ForgotPwdReport] User '" + login + "' removed already.", login, "");
      // A user who no longer exists counts as handled, so the launcher gets true.
      setEnabled (true);
    }
    catch (Exception ae)
    {
      AppContext.getLogger().logException(ae, login, "");
      // Any other failure leaves enabled false, so runForgotPwdReport returns false.
      sendErrorEmail ("Error sending forgotten password request for user '" + login + "' !", ae, login, "");
    }
  }
}
