/*
 * A Runnable job that emails the report of one restore job to a user's contacts.
 * sendRestoreSummary fetches a summary page as a plain file and the full report as a zip holding
 * one report.htm entry. It then sends the summary as the HTML body, with the zip attached under a
 * dated name and the user's image files alongside. Temp files are deleted afterwards unless debug
 * logging is on, in which case their paths are logged. done is cleared when a run starts and set
 * in the outer finally whatever the outcome, so another thread can poll isDone.
 */
package com.ixdaria.obs;

import com.ixdaria.obs.www.Resource;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

/**
 * To fetch a report and then email a RestoreJob report
 */
class RestoreJobReport extends ReportBase implements Runnable
{
	private String login;
	private String restoreJob;

	/**
	 * False before the first run and while a run is in progress; true once sendRestoreSummary has
	 * finished, whether it succeeded or not.
	 */
	private boolean done = false;

	//----------------------------------------------------------
	// Constructor
	//----------------------------------------------------------

	public RestoreJobReport(String login, String restoreJob)
	{
		this.login = login;
		this.restoreJob = restoreJob;
	}

	//----------------------------------------------------------
	// Implementation of java.lang.Runnable
	//----------------------------------------------------------

	/**
	 * Run
	 */
	public void run()
	{
		sendRestoreSummary();
	}

	/**
	 * Get done status of report sending
	 */
	public boolean isDone()
	{
		return done;
	}

	//----------------------------------------------------------
	// Main logic
	//----------------------------------------------------------

	/**
	 * Send Restore Summary
	 */
	public void sendRestoreSummary()
	{
		File full = null;
		File summary = null;
		// A one-element array passed to sendHtmlReport as the attachment list; the finally block
		// reads the zip through it.
		File[] zipped = new File[1];

		done = false;

		try
		{
			UserAccount user = AppContext.getUserManager().getUser(login, "");
			java.lang.String language = user.getLanguage();

			String RestoreReportName = Resource.getMessage(language, "jsp.report.52.restoreSummary.jsp.EmailSubject",
				                    formatDate(restoreJob),
				                    AppContext.getAccountManager().getDisplayName(login));


			HashMap params;
			params = new HashMap(10);

			params.put("LOGIN", login);
			params.put("RJOB", restoreJob);
			params.put("RANDOM", new Integer(ReportThreadLauncher.getRandomValue()));
			params.put("UTF8", "N");

			try
			{
				summary = getReport(
					"/obs/report/getRestoreSummaryReport.do?u=" + UrlEncoder.encode(login), 
					params, login);

				// The summary is fetched with UTF8 N and the full report with UTF8 Y. Both fetches
				// share one map, so this put must come after the summary fetch.
				params.put("UTF8", "Y");
				full = getZipReport(
					"/obs/report/getRestoreFullReport.do?u=" + UrlEncoder.encode(login),
					 params, "report.htm", login);
				zipped[0] = full;

				// The attachment name carries the send date, not the restore job's date.
				String[] reports = {getReportFileName("RestoreReport{0}.zip")};
				ArrayList bodys = ReportFileUtil.getImageFiles(login);
				ArrayList types = ReportFileUtil.getImageNames();

				Vector recipients = getRecipients(login);
				
				// getReport and getZipReport throw rather than return null, so both null checks
				// pass whenever this line is reached. With no named contact the email is skipped,
				// but the run is still marked enabled.
				if (recipients.size() > 0 && summary != null && full != null)
				{
					ReportEmailSender.sendHtmlReport(AppContext.getAccountManager().getSmtpServers(user.getOwner()),
								AppContext.getAccountManager().getSender(user.getOwner(), user.getUserType()),
								recipients, RestoreReportName, summary, getCharset(login, ""),
								zipped, reports,
								bodys, types);
				}
				setEnabled(true);

			} finally
			{
				// In debug mode the temp files are kept and their paths logged. Otherwise both are
				// deleted, whether or not the email went out.
				if (DebugFlags.DEBUG)
				{
					if (zipped[0] != null)
					{
						AppContext.getLogger().logDebug("Temp full report in " + 
							zipped[0].getAbsolutePath(), login, "");
					}

					if (summary != null)
					{
						AppContext.getLogger().logDebug("Temp summary in " + 
							summary.getAbsolutePath(), login, "");
					}
				}
				else
				{
					if (zipped[0] != null && zipped[0].exists())
					{
						zipped[0].delete();
					}
					
					if (summary != null && summary.exists())
					{
						summary.delete();
					}
				}
			}
		} catch (FileNotFoundException fnfe)
		{
			// RestoreSet log is missing
			//

			String msg = "[RestoreJobReport] RestoreSet Log for User='" + login + "' " +
						"RestoreJob='" + restoreJob + "' " +
						"removed already. " + 
						"Msg='" + fnfe.getMessage() + "' ";
			AppContext.getLogger().logMessage(msg, login, "");
			setEnabled(true);
		} catch (NoSuchUserException nsue)
		{
			// User removed already.
			String msg = "[RestoreJobReport] User '" + login + "' " +
						 "removed already.";
			AppContext.getLogger().logMessage(msg, login, "");
			setEnabled(true);
		} catch (Exception e)
		{
			// Any other failure is logged and sent as an alert routed for this login; enabled is
			// not set.
			AppContext.getLogger().logException(e, login, "");

			sendErrorEmail("Error sending backup job report for User='" + login + "' " +
					"RestoreJob='" + restoreJob + "' ",
					e, login, "");
		} finally
		{
			done = true;
		}
	}

	/**
	 * Strings shorter than 18 characters come back unchanged. Otherwise the result is the first
	 * ten characters, a space and "(", characters 11 and 12, ":", characters 14 and 15, then ")".
	 * For example ABCDEFGHIJ-kl-mn-op becomes ABCDEFGHIJ (kl:mn).
	 */
	private static String formatDate(String dateString)
	{
		// Put the time part in brackets
		StringBuffer buffy = new StringBuffer(dateString);

		if (dateString.length() < 18)
		{
			return dateString;
		}

		buffy.insert(10, ' ');
		buffy.setCharAt(11, '(');
		buffy.setCharAt(14, ':');
		buffy.setCharAt(17, ')');

		return buffy.substring(0,18);
	}

	/**
	 * Two jobs are equal when both login and restore job match; instanceof rejects null and other
	 * types.
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (!(obj instanceof RestoreJobReport))
		{
			return false;
		}

		RestoreJobReport report = (RestoreJobReport) obj;

		if (obj == null)
		{
			return false;
		}

		else return login.equals(report.login) && restoreJob.equals(report.restoreJob);
	}
} // End of class RestoreJobReport
