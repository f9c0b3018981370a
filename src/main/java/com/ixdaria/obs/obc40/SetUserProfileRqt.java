/*
 * Saves a SetProfile request from the newer client: under a per-user lock it loads the account,
 * parses the sent profile XML with XmlProfile40, and copies into the account the contact,
 * language, level, report, alert and notification settings, the backup-set profile for the
 * client's operating system and the time zone. The base class reads the parameter block, calls
 * updateProfile and turns any exception into the error reply, so every failure here reaches the
 * client, including a lock that cannot be taken.
 */
package com.ixdaria.obs.obc40;

import com.ixdaria.afc.util.ValueCodec;
import com.ixdaria.afc.util.TextUtil;
import com.ixdaria.obs.AppContext;
import com.ixdaria.obs.DebugFlags;
import com.ixdaria.obs.ProfileHelper;
import com.ixdaria.obs.ReportThreadLauncher;
import com.ixdaria.obs.BackupFileManager;
import com.ixdaria.obs.UserAccount;

import javax.servlet.http.HttpServletRequest;

public class SetUserProfileRqt extends com.ixdaria.obs.obc.SetUserProfileRqt
{
    public SetUserProfileRqt()
    {
    }

	@Override
	protected void updateProfile(HttpServletRequest request, Param rqtParam) throws Exception
	{
        BackupFileManager obs = AppContext.getBackupFileManager();
		
		UserAccount userAccount;

		String sUser = rqtParam.getUser();
        String sLoginName = rqtParam.getLoginName(); 
        String sReqProfile = rqtParam.getProfile();
        String sSite = AppContext.getSiteManager().getSite(request.getServerName(), sUser);
        String sContext = AppContext.getSiteManager().getLogContext(sUser, sSite);

		String sDiag;
		// Set only when the lock succeeds, so the finally block releases only a lock this thread
		// took.
		boolean bLocked = false;
		
		try
		{
			bLocked = AppContext.getUserLockManager().lock(sUser, Thread.currentThread().getName(),
				"[UserLock]", Thread.currentThread().getName());
	        if(bLocked)
			{
				if (DebugFlags.debugUserLock)
				{
					sDiag = "[Debug:UserLock] obc40.SetUserProfileRqt. Thread=" + Thread.currentThread().getName();
					AppContext.getLogger().logInfo(sDiag, sContext, "");
				}

            	userAccount = obs.loadUserAccount(sUser, rqtParam.getPassword(), true, sSite);

				// Invalid XML makes XmlProfile40 throw IllegalArgumentException before anything is
				// copied into the account.
				XmlProfile40 xmlProfile = new XmlProfile40(sReqProfile);
				userAccount.setContact(TextUtil.normalize(xmlProfile.getContact()));

				xmlProfile.setSite(sSite);
				userAccount.setLanguage(xmlProfile.getLanguage());
				// LEVEL is parsed as a decimal int before it is encoded. A missing attribute reads
				// as "" and throws NumberFormatException after the contact has already been set on
				// the loaded account; the lock is still released.
				userAccount.setLevel(ValueCodec.encode(Integer.parseInt(xmlProfile.getLevel())));
				userAccount.setReportSetting(xmlProfile.getReportSetting());
				userAccount.setAlertSetting(xmlProfile.getAlertSetting());
				userAccount.setNotificationSetting(xmlProfile.getNotificationSetting());
				userAccount.setReportSetting(xmlProfile.getReportSetting());
				
				String sOsName = getOsName(request.getParameter("os"));

				checkProfileExists(sOsName, xmlProfile.findProfile(sOsName, true));

				userAccount.setProfile(xmlProfile.getProfileXml(sOsName), false, sOsName);
				userAccount.setTimeZone(xmlProfile.getTimeZone());

				userAccount.updateEmailPair(false, true);
				if ("Y".equals(rqtParam.get("SEND_REPORT")))
					ReportThreadLauncher.runSettingChangeReport(sUser);

				// Remove profile cache
				if (rqtParam.isClearCache())
				{
					ProfileHelper.clearCache(userAccount.getUserId());
				}
            }
			else
			{
				// Reached when lock returns false; bLocked stays false, so the finally block skips
				// unlock.
				throw new Exception("Unable to lock user " + sUser + " for profile update");
			}
		}
        finally
        {
			if (bLocked)
				AppContext.getUserLockManager().unlock(sUser, Thread.currentThread().getName(),
					"[UserLock]", Thread.currentThread().getName());
		}
	}
}
