package com.ixdaria.obs;

import com.ixdaria.obs.www.Resource;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

/**
 * <b>Functionality
    Send Backup Job Summary by email.</b>
 */
class BackupJobReportTask extends ReportBase implements Runnable
{
    /**
     * Emails the summary and full report of one backup job. The task runs on a thread started by
     * ReportThreadLauncher.runBackupReport, which reads done and the enabled flag to decide
     * whether to keep the task for a later retry.
     */
    private String login;
    private String backupSet;
    private String backupJob;
    /**
     * False from the start of sendBackupJobSummary until it returns by any path. The launcher treats
     * false as still running and will not start a second task for the same job.
     */
    private boolean done = false;
    private boolean cdpMode = false;

    public BackupJobReportTask (String login, String backupSet, String backupJob, boolean cdpMode)
    {
        this.login = login;
        this.backupSet = backupSet;
        this.backupJob = backupJob;
        this.cdpMode = cdpMode;
    }

    /**
     * Returns true once sendBackupJobSummary has finished, whether the report was sent, skipped or
     * failed.
     */
    public boolean isDone ()
    {
      return done;
    }

    public void run()
    {
      sendBackupJobSummary();
    }

    /**
     * Builds the subject, fetches both reports, mails them and removes the temp files. A missing
     * job log or a removed user counts as handled and sets enabled. Any other exception leaves
     * enabled unset, so the launcher retries on its next call for this job.
     */
    public void sendBackupJobSummary ()
    {
        done = false;

        try {
            // Step 1. Prepare backup job user information for email.
            UserAccount user = AppContext.getUserManager().getUser (login, "");
            if (DebugFlags.verbose)
                AppContext.getLogger().logDebug ("Sending backup job for user " + login, login, "");

            // The following are the original set of variables which we match to the language
            // resource bundle for displaying in the user's language format.
            String locale = user.getLanguage();
            BackupSet bset = user.getBackupSet (backupSet);
            // A missing backup set is thrown as IOException, not FileNotFoundException. It
            // therefore reaches the generic handler: it is logged, an error email is sent and the
            // job is retried later.
            if (bset == null)
                throw new IOException ("Backup Set [" + backupSet + "] not found for user '" + user.getLoginName() + "'");
            String backupSetId = bset.getId();

            // Step 1. Prepare backup job summary for email subject.

            String emailSubjectcdpText = "";

            // Status of the backup job: 2 = error, 1 = warning, otherwise success
            int backupJobStatus = BackupJobStatus.getStatus (login, backupSet, backupJob, this.cdpMode);

            String emailSubjectStatus;
            if (backupJobStatus == 2)
            {
                emailSubjectStatus = Resource.getMessage (locale, "jsp.report.backupJobSummary.jsp.SubjectStatus.Error");
            }
            else if (backupJobStatus == 1)
            {
                emailSubjectStatus = Resource.getMessage (locale, "jsp.report.backupJobSummary.jsp.SubjectStatus.Warn");
            }
            else
            {
                emailSubjectStatus = Resource.getMessage (locale, "jsp.report.backupJobSummary.jsp.SubjectStatus.Success");
            }

            String reseller = AppContext.getResellerManager().getOwnerName (login);
            String emailSubject = Resource.getMessage (locale, "jsp.report.52.backupJobSummary.jsp.EmailSubject", emailSubjectStatus, formatTimestamp (backupJob), backupSetId, reseller);
            String appName = user.getProductType();

            // ACB accounts get a subject built from the login instead of the backup set id and
            // owner name.
            if ("ACB".equals (appName))
            {
                emailSubject = Resource.getMessage (locale, "jsp.report.55.backupJobSummary.jsp.EmailSubject", emailSubjectStatus, formatTimestamp (backupJob), login);
            }

            if (cdpMode)
            {
                emailSubjectcdpText = Resource.getMessage(locale, "GLOBAL.Label.OpenRoundBracket") + Resource.getMessage(locale, "jsp.system.manageLog.backupJob.CDP") + Resource.getMessage(locale, "GLOBAL.Label.CloseRoundBracket");
                emailSubject += " " + emailSubjectcdpText;
            }

            //check backup file count
            {
                BackupDateRange bean = AppContext.getUserManager().getBackupJobInfo (user, backupSet, backupJob, this.cdpMode);
                // Any change counts. Only when all five counters are zero (0 new, 0 updated, 0
                // deleted, 0 moved, 0 attribute changes) does the subject get the bracketed
                // no-files note.
                long fileCount = bean.newFileCount + bean.updatedFileCount + bean.deletedFileCount + bean.movedFileCount + bean.attributeChangedFileCount;

                if(fileCount == 0)
                {
                    String messageBackedUp = Resource.getMessage(locale, "GLOBAL.Label.OpenRoundBracket")+Resource.getMessage(locale, "GLOBAL.BackupJob.NoFilesBackedUp")+Resource.getMessage(locale, "GLOBAL.Label.CloseRoundBracket");
                    emailSubject += " "+messageBackedUp;
                }
            }

            // Step 2. Parse input parameter (URL) for backup job report
            HashMap params = new HashMap (10);
            params.put ("LOGIN", login);
            params.put ("BSET", backupSet);
            params.put ("BJOB", backupJob);
            // The same value for every report in this process, because the launcher draws it once
            // at start-up.
            params.put ("RANDOM", new Integer (ReportThreadLauncher.getRandomValue()));
            params.put ("UTF8", "N");
            params.put ("CDP", this.cdpMode ? "Y" : "N");

            // Step 2. Get summary report file
            //temp HTML report file
            File summaryFile   = null;
            // Kept in a one-element array because the sender takes attachments as an array, paired
            // by index with zipFileNames.
            File[] reportFile = new File[1];

            try {
                // The summary is fetched while UTF8 is still N, and the full report after UTF8 is
                // switched to Y. The order of these two calls therefore decides each report's
                // encoding.
                summaryFile = getReport ("/obs/report/getBackupJobSummaryReport.do?u="+UrlEncoder.encode (login),
                params, login);

                // Step 4. Get full report ZIP file
                // force UTF-8 encode now
                params.put ("UTF8", "Y");
                reportFile[0] = getZipReport ("/obs/report/getBackupJobFullReport.do?u="+UrlEncoder.encode (login),
                params, "report.htm", login);

                // attachment name of the full report
                String localReportFileName = getReportFileName("BackupReport{0}.zip");
                String[] zipFileNames = new String [] {localReportFileName};

                // Step 5. Get attachment files
                ArrayList imgFiles      = new ArrayList (1);
                ArrayList imgFileNames  = new ArrayList (1);

                File imgFile = new File (ReportFileUtil.getLogoPath (login));
                imgFiles.add (imgFile);
                imgFileNames.add ("default.large.gif");

                // Step 6. Send the report
                Vector recipients = getRecipients (login);

                // Nothing is sent without recipients or if either report came back null. Enabled
                // is still set below, so the launcher will not retry in that case.
                if (recipients.size() > 0 && summaryFile != null && reportFile[0] != null)
                {
                    ReportEmailSender.sendHtmlReport (AppContext.getResellerManager().getSenderAddress (user.getOwnerId()),
                    AppContext.getResellerManager().getSenderName (user.getOwnerId(), user.getProductType()),
                    recipients, emailSubject,
                    summaryFile, getCharset (login, ""),
                    reportFile, zipFileNames,
                    imgFiles, imgFileNames);
                }

                setEnabled (true);

            }
            finally
            {
             // Runs whether sending succeeded or threw. With keepTempFiles the files stay on disk
             // and their paths are logged; otherwise both are deleted.
             if (DebugFlags.keepTempFiles)
             {
            if (reportFile[0] != null)
                AppContext.getLogger().logDebug ("Temp full report in " + reportFile[0].getAbsolutePath(),  login, "");
            if (summaryFile != null)
                AppContext.getLogger().logDebug ("Temp summary in " + summaryFile.getAbsolutePath(), login, "");
             }
             else
             {
                    // Step 7. Delete local files
                    if (reportFile[0] != null && reportFile[0].exists())
                        reportFile[0].delete();

                    if (summaryFile != null && summaryFile.exists())
                        summaryFile.delete();
             }
            }
        }
        catch (FileNotFoundException ae)
        {
            // The job log might be removed already.
            String infoText = "";
            String infoLog = "";
            if (cdpMode)
                infoLog = Thread.currentThread().getName() + "[BackupReport] BackupSet CDP Log for " +
                          "User='" + login + "' " +
                          "BackupSet='" + backupSet + "' " +
                          "BackupJob='" + backupJob + "' " +
                          "removed already. " +
                          "Msg='" + ae.getMessage() + "' ";
            else
                infoLog = Thread.currentThread().getName() + "[BackupReport] BackupSet Log for " +
                          "User='" + login + "' " +
                          "BackupSet='" + backupSet + "' " +
                          "BackupJob='" + backupJob + "' " +
                          "removed already. " +
                          "Msg='" + ae.getMessage() + "' ";

            // Enabled is set so the launcher does not keep retrying a job whose log is gone.
            AppContext.getLogger().logInfo (infoLog, login, infoText);
            setEnabled (true);
        }
        catch (NoSuchUserException ne)
        {
            // User might be removed already.
            String infoText = "";
            String infoLog = Thread.currentThread().getName() + "[BackupReport] User '" + login + "' removed already.";
            AppContext.getLogger().logInfo (infoLog, login, infoText);
            setEnabled (true);
        }
        catch (Exception e)
        {
            // With suppressErrorReports set, the failure is neither logged nor emailed. Enabled
            // stays false either way.
            if (!DebugFlags.suppressErrorReports)
            {
                String infoText = "";
                String infoLog = "";

                if (cdpMode)
                {
                    infoLog = Thread.currentThread().getName() + "[BackupReport.send] Error sending CDP backup job report for " +
                              "User='" + login + "' " +
                              "BackupSet='" + backupSet + "' " +
                              "BackupJob='" + backupJob + "' ";
                }
                else
                {
                    infoLog = Thread.currentThread().getName() + "[BackupReport.send] Error sending backup job report for " +
                              "User='" + login + "' " +
                              "BackupSet='" + backupSet + "' " +
                              "BackupJob='" + backupJob + "' ";
                }

                AppContext.getLogger().logWarning (infoLog, e, login, infoText);
                sendErrorEmail (infoLog, e, login, infoText);
            }
        }
        finally
        {
            // Set last on every path, including errors, so the launcher can clear or retry the
            // entry.
            done = true;
        }
    }

    // Formats the backup job timestamp for the email subject; shorter values are returned unchanged.
    private static String formatTimestamp (String timestamp)
    {
        StringBuffer result = new StringBuffer (timestamp);
        // Inputs of 18 or more characters are long enough for every index touched below.
        if (timestamp.length () < 18)
        {
            return timestamp;
        }
        // For input shaped like YYYY-MM-DD-hh-mm-ss, a space goes in at index 10 and the
        // separators become brackets and a colon. The result is YYYY-MM-DD (hh:mm): the seconds
        // are dropped and the output is always 18 characters.
        result.insert (10, ' ');
        result.setCharAt (11, '(');
        result.setCharAt (14, ':');
        result.setCharAt (17, ')');
        return result.substring (0, 18);
    }

   /**
    * Compare this backup job report task with another object for equality.
    *
    * @param o  The object to compare.
    * @return Return true if login, backup set and backup job are equal, otherwise return false
    */
    @Override
    public boolean equals(Object o)
    {
        if (!(o instanceof BackupJobReportTask))
        {
            return false;
        }

        if (o == null)
        {
            return false;
        }

        BackupJobReportTask t = (BackupJobReportTask) o;
        // cdpMode is not compared, so a CDP task and a regular task for the same login, set and
        // job match each other in the launcher's list.
        return login.equals (t.login) && backupSet.equals (t.backupSet) && backupJob.equals (t.backupJob);
    }
}
