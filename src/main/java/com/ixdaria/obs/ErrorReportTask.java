/*
 * Builds an error report for a date window and emails it as a zip attachment, first to the system
 * admin recipients and then to each reseller's contact. run calls sendErrorReport, which fills one
 * shared params map and calls sendReport once per recipient group. Before each reseller's call,
 * LOGIN_NAME and ROLE in that same map are overwritten, so the report fetched next is built for
 * that reseller. sendReport fetches the zip into a one-element array slot, sends it, and deletes
 * the file in its finally block unless keepTempFiles is set. A failure inside sendReport is logged
 * and mailed there, and the remaining resellers still get their reports.
 */
package com.ixdaria.obs;

import com.ixdaria.afc.util.DateFormatUtil;
import com.ixdaria.obs.www.Resource;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

/**
 * <b>Functionality
    Send Error Report by email.</b>
 */
class ErrorReportTask extends ReportBase implements Runnable
{
  /**
   * Relative report URL used for every recipient group; the params map carries the window, role
   * and login name.
   */
  private final String reportUrl = "/obs/report/getErrorReport.do";

  /**
   * Window bounds, turned into 14-character year-to-second strings before they go into params.
   */
  private Date startDate, endDate;

  public ErrorReportTask (Date startDate, Date endDate)
  {
    this.startDate = startDate;
    this.endDate = endDate;
  }

  public void run()
  {
    sendErrorReport();
  }

  public void sendErrorReport()
  {
    // When started by runErrorReport this is the launcher's thread name,
    // "[Thread][ERS][ErrorReport]".
    String infoLog = Thread.currentThread().getName();

    try {
      // Step 1. Prepare email subject and content
      String emailSubject = Resource.getMessage (AppContext.getSystemSettings().getLanguage(), "jsp.report.errorReport.jsp.EmailSubject");
      String emailContent = Resource.getMessage (AppContext.getSystemSettings().getLanguage(), "jsp.report.errorReport.jsp.Content");
      String start = DateFormatUtil.format (this.startDate, "yyyyMMddHHmmss");
      String end   = DateFormatUtil.format (this.endDate, "yyyyMMddHHmmss");

      // Step 2. Parse input parameter (URL)
      HashMap params = new HashMap (5);
      params.put ("START", start);
      params.put ("END", end);
      params.put ("RANDOM", new Integer (ReportThreadLauncher.getRandomValue()));
      params.put ("UTF8", "Y");
      // Empty login name selects the admin run; the reseller loop replaces it for each reseller.
      params.put ("LOGIN_NAME", "");

      // A one-element array lets sendReport store the fetched file where its finally block can
      // delete it; every call overwrites the same slot.
      File[] reportFile = new File[1];

      // 1. Send error report to ERS super user
      AppContext.getLogger().logInfo (infoLog + " Emailing Error Report", "", "");

      //send error report to System administrator
      sendReport(reportFile, params, AppContext.getSystemSettings().getAdminRecipients(), emailSubject, emailContent, infoLog, "");
  
      //send error report to reseller for each reseller logon name

      Collection resellerList = AppContext.getResellerManager().getResellers (true);
      Iterator ri = resellerList.iterator ();

      while (ri.hasNext())
      {
        //reload the report with reseller logon name
        UserSummary summ = (UserSummary) ri.next ();

        params.put ("LOGIN_NAME", summ.getLoginName());
        // ROLE is only put here, so the admin run before the loop sends no ROLE key.
        params.put ("ROLE", summ.getRole());

        //email to the reseller
        Collection recipients = new ArrayList ();
        // Each reseller's mail goes to that reseller's single contact address.
        recipients.add (new EmailRecipient (summ.getContactEmail(), summ.getContactName()));

        // sendReport catches its own exceptions, so one failed reseller does not stop the loop.
        sendReport(reportFile, params, recipients, emailSubject, emailContent, infoLog, summ.getLoginName());
      }

      AppContext.getLogger().logInfo (infoLog + " Emailed Error Report", "", "");
   }
   catch (Exception e)     {
       String threadName = Thread.currentThread().getName();
      AppContext.getLogger().logError (threadName, e, "", "");
      // Reached only by failures outside sendReport, such as the message lookups or getResellers.
      sendErrorEmail (infoLog + " Error sending error report !! ", e, "", "");
    }
  }

  /**
   * owner picks the image files and is empty for the admin run; the login passed to getZipReport
   * is always empty.
   */
  private void sendReport(File[] reportFile, HashMap params, Collection recipients, String emailSubject, String emailContent, String threadName, String owner)
  {
      String infoLog = Thread.currentThread().getName();

      String login = "";

      try
      {
        //reuse the temp file
        reportFile[0] = getZipReport (reportUrl, params, "ErrorReport.htm", login);

        // attachment name of the report
        String localReportFileName = getReportFileName("ErrorReport{0}.zip");
        String[] zipFileNames = new String [] {localReportFileName};

        ArrayList imgFiles        = ReportFileUtil.getImageFiles (owner);
        ArrayList imgFileNames  = ReportFileUtil.getImageFileNames ();

        Collection emailRecipients = recipients;

        // If no zip came back, nothing is sent and enabled is not set by this call.
        if (reportFile[0] != null)
        {
            ReportEmailSender.sendTextReport (AppContext.getSystemSettings().getSenderAddress (),
                                   AppContext.getSystemSettings().getSenderName (),
                                   emailRecipients,
                                   null, null,
                                   emailSubject, emailContent,
                                   toNativeCharset (AppContext.getSystemSettings().getLanguage()),
                                   reportFile,
                                   zipFileNames,
                                   imgFiles, imgFileNames);
             // Set after each successful send and never cleared, so one success anywhere leaves
             // the task enabled.
             setEnabled(true);
         }
      }
      catch (Exception ae)
      {
          AppContext.getLogger().logError (infoLog, ae, "", owner);
          sendErrorEmail (threadName + " Error sending error report !! ", ae, "", "");
      }
      finally
      {
         // Runs after success or failure, so each temp zip is removed before the next call
         // refetches into the slot.
         if (DebugFlags.keepTempFiles)
         {
            if (reportFile[0] != null)
                AppContext.getLogger().logDebug ("Temp report in " + reportFile[0].getAbsolutePath(),  "", owner);
         }
         else
         {
            if (reportFile[0] != null && reportFile[0].exists())
                reportFile[0].delete();
         }

     }
  }
}
