/*
 * Fetches the replication error page for the period between startDate and endDate as a zip, mails
 * it with the logo images to the administrator recipients in the system language, and marks the
 * task enabled. Any failure is logged under the thread name and reported by error mail.
 */
package com.ixdaria.obs;

import com.ixdaria.afc.util.DateFormatUtil;
import com.ixdaria.obs.www.Resource;

import java.io.File;
import java.util.HashMap;

/**
 * Emails the administrators the replication error report of a period, zipped. The task runs on a
 * thread started by ReportThreadLauncher.runReplicationErrorReport.
 */
class ReplicationErrorReportTask extends ReportBase implements Runnable
{
  private java.util.Date startDate, endDate;

  public ReplicationErrorReportTask (java.util.Date startDate, java.util.Date endDate)
  {
    this.startDate = startDate;
    this.endDate = endDate;
  }

  public void run()
  {
    sendReport();
  }

  public void sendReport()
  {
    String infoLog = Thread.currentThread().getName();
    // Held in a one-element array so the finally block sees the file once getZipReport has
    // returned, and so it can be passed as the attachment list.
    File[] reportFile = new File[1];
    try {
      String language = AppContext.getSystemSettings().getLanguage();
      String emailSubject = Resource.getMessage (language, "jsp.report.replicationErrorReport.jsp.EmailSubject");
      String emailContent = Resource.getMessage (language, "jsp.report.replicationErrorReport.jsp.Content");

      HashMap params = new HashMap (5);
      // Both ends are sent as yyyyMMddHHmmss text.
      params.put ("START", DateFormatUtil.format (this.startDate, "yyyyMMddHHmmss"));
      params.put ("END", DateFormatUtil.format (this.endDate, "yyyyMMddHHmmss"));
      params.put ("RANDOM", new Integer (ReportThreadLauncher.getRandomValue()));
      params.put ("UTF8", "Y");
      params.put ("LOGIN_NAME", "");

      reportFile[0] = getZipReport ("/obs/report/getReplicationErrorReport.do", params, "ReplicationErrorReport.htm", "");
      String[] zipFileNames = new String [] {getReportFileName("ReplicationErrorReport{0}.zip")};

      ReportEmailSender.sendTextReport (AppContext.getSystemSettings().getSenderAddress (),
          AppContext.getSystemSettings().getSenderName (),
          AppContext.getSystemSettings().getAdminRecipients(), null, null,
          emailSubject, emailContent, toNativeCharset (language),
          reportFile, zipFileNames,
          ReportFileUtil.getImageFiles (""), ReportFileUtil.getImageNames ());
      setEnabled(true);
    }
    catch (Exception e)
    {
      AppContext.getLogger().logError (infoLog, e, "", "");
      sendErrorEmail (infoLog + " Error sending replication error report !! ", e, "", "");
    }
    finally
    {
      // Stays null when the zip was never made; otherwise the temp zip is deleted whether or not
      // the mail went out, unless temp files are kept for debugging.
      if (reportFile[0] != null && !DebugFlags.keepTempFiles)
        reportFile[0].delete();
    }
  }
}
