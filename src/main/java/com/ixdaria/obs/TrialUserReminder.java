/*
 * A Runnable job that emails a trial user a reminder page. It fetches the page into a temp file
 * through getReport and attaches the logo as default.large.gif. The page is sent as an HTML body
 * to the user's named contacts, through the owner's SMTP servers and sender. The temp file is then
 * deleted unless debug logging is on.
 */
package com.ixdaria.obs;

import com.ixdaria.obs.www.Resource;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class TrialUserReminder extends ReportBase implements Runnable
{
	private String login;

	//----------------------------------------------------------
	// Constructor
	//----------------------------------------------------------

	public TrialUserReminder(String login)
	{
		this.login = login;
	}

	//----------------------------------------------------------
	// Implementation of java.lang.Runnable
	//----------------------------------------------------------

	public void run()
	{
		sendReminder();
	}

	//----------------------------------------------------------
	// Main logic
	//----------------------------------------------------------

	public void sendReminder()
	{
		try
		{
			UserAccount user = AppContext.getUserManager().getUser(login, "");
			// uid holds the user's language and is used only to choose the subject text;
			// settingChangeReportName holds this reminder's subject.
			java.lang.String uid = user.getLanguage();

			String settingChangeReportName = Resource.getMessage(uid, "jsp.report.trialUserReminder.jsp.EmailSubject",
					AppContext.getAccountManager().getDisplayName(login));

			HashMap params = new HashMap(5);
			params.put("LOGIN", login);
			params.put("RANDOM", new Integer(ReportThreadLauncher.getRandomValue()));
			params.put("UTF8", "N");
			File report = getReport(
				"/obs/report/getTrialUserReminder.do?u=" + UrlEncoder.encode(login),
				params, login);

			ArrayList bodys = new ArrayList(1);
			ArrayList types = new ArrayList(1);

			bodys.add(new File(ReportFileUtil.getLogoPath(login)));
			types.add("default.large.gif");

			try
			{
				Vector recipients = getRecipients(login);

				// With no named contact nothing is sent, but the run is still marked enabled.
				if (recipients.size() > 0 )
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
		} catch (NoSuchUserException nsue1)
		{
			// User removed already.
			String msg = "[TrialUserReminder] User '" + login + "' " +
						 "removed already.";
			AppContext.getLogger().logMessage(msg, login, "");
			setEnabled(true);
		} catch (Exception e)
		{
			// Other failures are logged and sent as an alert routed for this login.
			AppContext.getLogger().logException(e, login, "");

			sendErrorEmail("Error sending trial user account reminder for user '" + login + "' !",
					e, login, "");
		}
	}
} // End of class TrialUserReminder
