/*
 * A Runnable job that emails a usage report for a date range: one copy to the admin recipients,
 * then one to each folder owner returned by getUserSummaries. Each copy is fetched anew through
 * getZipReport with the same parameter map, whose LOGIN_NAME is empty for the admin and holds the
 * owner's login name otherwise. Each copy is mailed as a dated zip attachment through the server's
 * SMTP servers and sender. emailReport handles its own failures, so one failed copy does not stop
 * the rest.
 */
package com.ixdaria.obs;

import com.ixdaria.obs.www.Resource;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

class UsageReport extends ReportBase implements Runnable
{
	private Date startDate;

	private Date endDate;

	//----------------------------------------------------------
	// Constructor
	//----------------------------------------------------------

	public UsageReport(Date startDate, Date endDate)
	{
		this.startDate = startDate;
		this.endDate = endDate;
	}

	//----------------------------------------------------------
	// Implementation of java.lang.Runnable
	//----------------------------------------------------------

	public void run()
	{
		sendUsageReport();
	}

	//----------------------------------------------------------
	// Main logic
	//----------------------------------------------------------

	public void sendUsageReport()
	{
		// The thread name prefixes the progress log lines and the error alert text.
		String callerID = Thread.currentThread().getName();

		try
		{
			String subject = Resource.getMessage(AppContext.getServerConfig().getLanguage(), "jsp.report.usageReport.jsp.EmailSubject");
			String body = Resource.getMessage(AppContext.getServerConfig().getLanguage(), "jsp.report.usageReport.jsp.Content");

			// Both dates are sent as yyyyMMddHHmmss text under START and END.
			String startTime = com.ixdaria.afc.util.DateUtil.format(startDate, "yyyyMMddHHmmss");

			String endTime = com.ixdaria.afc.util.DateUtil.format(endDate, "yyyyMMddHHmmss");

			HashMap params;
			params = new HashMap(5);

			params.put("START", startTime);
			params.put("END", endTime);
			params.put("RANDOM", new Integer(ReportThreadLauncher.getRandomValue()));
			params.put("UTF8", "Y");
			params.put("LOGIN_NAME", "");  // For admin report only

			// One slot reused by every emailReport call; each call overwrites it with a new zip
			// and deletes that file afterwards.
			File reports[] = new File[1];
			AppContext.getLogger().logMessage(callerID + 
				" Emailing Usage Report", "", "");

			//
			// Email usage report to the operator email list

			emailReport(reports, params, AppContext.getServerConfig().getAdminRecipients(), subject, body, callerID, "");

			//
			// Email usage report to the owners of user folders

			Collection summaries = AppContext.getAccountManager().getUserSummaries(true);

			for (Iterator i = summaries.iterator(); i.hasNext();)
			{
				UserSummary summary = (UserSummary) i.next();
				// Overwrites LOGIN_NAME in the shared map for this owner; the admin copy has
				// already been sent with an empty value.
				params.put("LOGIN_NAME", summary.getLoginName());

				Collection recipient = new ArrayList();

				recipient.add(new EmailRecipient(summary.getEmail(), summary.getName()));

				emailReport(reports, params, recipient, subject, body, callerID, summary.getLoginName());
			}

			AppContext.getLogger().logMessage(callerID + 
				" Emailed Usage Report", "", "");

		} catch (Exception e)
		{
			AppContext.getLogger().logException(e, "", "");

			sendErrorEmail(callerID + 
				" Error sending usage report !! ",
				e, "", "");
		}
	}

	/**
	 * Fetches the zipped report, names it with the current date and sends it with the image files
	 * for loginName. Any exception is logged and sent as an alert, which goes to the admin because
	 * the user name passed is empty. Nothing is rethrown, so the caller's loop continues.
	 */
	private void emailReport(File[] reports, HashMap params, Collection recipients, String subject, String body, String callerID, String loginName)
	{
		try
		{
			reports[0] = getZipReport("/obs/report/getUsageReport.do", params, "UsageReport.htm", "");

			String[] reportNames = {getReportFileName("UsageReport{0}.zip")};
			// charsets holds the image files for loginName and goes to the sender alongside their
			// names in types.
			ArrayList charsets = ReportFileUtil.getImageFiles(loginName);
			ArrayList types = ReportFileUtil.getImageNames();

			ReportEmailSender.sendZippedReports(AppContext.getServerConfig().getSmtpServers(),
						AppContext.getServerConfig().getSender(),
						recipients,
						null,
						null,
						subject,
						body,
						toNativeCharset(AppContext.getServerConfig().getLanguage()),
						reports,
						reportNames,
						charsets,
						types);
			setEnabled(true);
		} catch (Exception e)
		{
			AppContext.getLogger().logException(e, "", loginName);

			sendErrorEmail(callerID + 
				" Error sending usage report !! ",
				e, "", "");
		} finally
		{
			if (DebugFlags.DEBUG)
			{
				if (reports[0] != null)
				{
					AppContext.getLogger().logDebug("Temp report in " + 
						reports[0].getAbsolutePath(), "", loginName);
				}
			}
			else
			{
				// If getZipReport threw, reports[0] still names the previous copy, already
				// deleted, so the exists check skips it.
				if (reports[0] != null && reports[0].exists())
				{
					reports[0].delete();
				}
			}
		}
	}
} // End of class UsageReport
