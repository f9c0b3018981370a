/*
 * A Runnable job that emails a user's setting change report to the user's named contacts. It
 * fetches the report into a temp HTML file through getReport and attaches the logo image under the
 * name default.large.gif. The page goes out as the HTML body with no file attachments, using the
 * SMTP servers and sender of the user's owner. The temp file is deleted afterwards unless debug
 * logging is on.
 */
package com.ixdaria.obs;

import com.ixdaria.obs.www.Resource;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

class SettingChangeReport extends ReportBase implements Runnable
{
	private String login;

	//----------------------------------------------------------
	// Constructor
	//----------------------------------------------------------

	public SettingChangeReport(String login)
	{
		this.login = login;
	}

	//----------------------------------------------------------
	// Implementation of java.lang.Runnable
	//----------------------------------------------------------

	public void run()
	{
		sendSettingChangeReport();
	}

	//----------------------------------------------------------
	// Main logic
	//----------------------------------------------------------

	public void sendSettingChangeReport()
	{
		try
		{
			UserAccount user = AppContext.getUserManager().loadUser(login, true, "");
			java.lang.String language = user.getLanguage();

			String settingChangeReportName = Resource.getMessage(language, "jsp.report.52.settingChange.jsp.EmailSubject",
					AppContext.getAccountManager().getDisplayName(login));

			HashMap params = new HashMap(5);
			params.put("LOGIN", login);
			params.put("RANDOM", new Integer(ReportThreadLauncher.getRandomValue()));
			params.put("UTF8", "N");
			// A failed fetch throws before the try below, so there is no file to delete then;
			// getReport removes its own failed downloads.
			File report = getReport(
				"/obs/report/getSettingChangeReport.do?u=" +
					UrlEncoder.encode(login), params, login);

			ArrayList bodys = new ArrayList(1);
			ArrayList types = new ArrayList(1);

			bodys.add(new File(ReportFileUtil.getLogoPath(login)));
			types.add("default.large.gif");

			try
			{
				Vector recipients = getRecipients(login);

				// With no named contact the email is skipped, but the run is still marked enabled.
				if (recipients.size() > 0)
				{
					ReportEmailSender.sendHtmlReport(AppContext.getAccountManager().getSmtpServers(user.getOwner()),
								AppContext.getAccountManager().getSender(user.getOwner(), user.getUserType()),
								recipients, settingChangeReportName, report, getCharset(login, ""),
								null, null,
								bodys, types);
				}
				setEnabled(true);
			} finally
			{
				if (DebugFlags.DEBUG)
				{
					if (report != null)
					{
						AppContext.getLogger().logDebug("Temp report in " +
							report.getAbsolutePath(), login, "");
					}
				}
				else
				{
					if (report != null)
					{
						report.delete();
					}
				}
			}
		} catch (NoSuchUserException nsue)
		{
			// User removed already.
			String msg = "[SettingChangeReport] User '" + login + "' " +
						 "removed already.";
			AppContext.getLogger().logMessage(msg, login, "");
			setEnabled(true);
		} catch (Exception e)
		{
			// Other failures are logged and sent as an alert routed for this login; enabled is not
			// set.
			AppContext.getLogger().logException(e, login, "");

			sendErrorEmail("Error sending setting change report for user '" + login + "' !",
					e, login, "");
		}
	}
} // End of class SettingChangeReport
