/*
 * Emails a user the inactive backup account reminder as an HTML report. sendInactiveUserReport
 * looks up the user, builds a subject in the user's language naming the owner, fetches the report
 * for the login and sends it with the logo as an inline image. The temp report file is deleted in
 * a finally block unless keepTempFiles is set. The enabled flag set here is what
 * runInactiveUserReport returns after joining the thread for up to two minutes.
 */
package com.ixdaria.obs;

import com.ixdaria.obs.www.Resource;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

class InactiveUserReportTask extends ReportBase implements Runnable
{
  private String login;

  public InactiveUserReportTask (String username)
  {
    this.login = username;
  }

  public void run()
  {
    sendInactiveUserReport();
  }

  public void sendInactiveUserReport()
  {
    try {
      // Step 1. Parse input parameter (URL)
      UserAccount user = AppContext.getUserManager().getUser (login, "");

      // step 1: prepare email subject
      String owner = AppContext.getResellerManager().getOwnerName(login);
      String emailSubject = Resource.getMessage (user.getLanguage(), "jsp.report.52.inactiveUser.jsp.EmailSubject", owner);

      // Step 2. Parse input parameter (URL)
      HashMap params = new HashMap (5);
      params.put ("LOGIN", login);
      // RANDOM is the launcher's value chosen at start-up, not a new one per report.
      params.put ("RANDOM", new Integer (ReportThreadLauncher.getRandomValue()));
      // "N" leaves the report unforced to UTF-8; the mail charset comes from getCharset.
      params.put ("UTF8", "N");

      // Step 3. Get temp HTML report file
      File reportFile = getReport("/obs/report/getInactiveUserReport.do?u="+UrlEncoder.encode (login), params, login);

      // Step 5. Get attachment files
      ArrayList imgFiles      = new ArrayList (1);
      ArrayList imgFileNames  = new ArrayList (1);

      // Logo path for this login, attached under the fixed name "default.large.gif".
      File imgFile = new File (ReportFileUtil.getLogoPath (login));
      imgFiles.add (imgFile);
      imgFileNames.add ("default.large.gif");

      // Step 6. Send the report

      try {
        Vector recipients = getRecipients (login);

        // No recipients means no mail, yet enabled is still set below.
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
         // Runs even if sending throws, so the temp file is removed before the outer catch handles
         // the error.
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
      String infoText = "";
      String infoLog = "[InactiveUserReport] User '" + login + "' removed already.";
      AppContext.getLogger().logInfo (infoLog, login, infoText);
      // A removed user counts as handled, so the launcher gets true and does not report an error.
      setEnabled (true);
    }
    catch (Exception e)
    {
      AppContext.getLogger().logException(e, login, "");
      // Other failures leave enabled false and send an error email naming the login.
      sendErrorEmail ("Error sending inactive backup account reminder report for user '" + login + "' !", e, login, "");
    }
  }
}
