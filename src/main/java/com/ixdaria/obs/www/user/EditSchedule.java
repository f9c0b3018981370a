/*
 * Fills an EditScheduleForm with one schedule of one backup set so that a page can show it for
 * editing. execute picks the acting user, sends sessions without a login to a logon forward, and
 * sends a username parameter that does not match the logged-on user to "multiuser". It then checks
 * access rights and calls loadSchedule. loadSchedule copies the backup set's capability flags and
 * the schedule's fields onto the form, choosing the form type from the schedule's runtime class.
 * Any exception releases ServerContext resources, is logged with the user's formatted id, and
 * forwards to "failure".
 */
package com.ixdaria.obs.www.user;

import com.ixdaria.config.User;
import com.ixdaria.afc.util.StringCodec;
import com.ixdaria.obs.ServerContext;
import com.ixdaria.obs.StringEncoder;
import com.ixdaria.obs.UserManager;
import com.ixdaria.obs.BackupSet;
import com.ixdaria.obs.Schedule;
import com.ixdaria.obs.ScheduleTime;
import com.ixdaria.obs.UserRecord;
import com.ixdaria.obs.WeekSchedule;
import com.ixdaria.obs.CustomSchedule;
import com.ixdaria.obs.DailySchedule;
import com.ixdaria.obs.MonthSchedule;
import com.ixdaria.obs.QuotaKey;
import com.ixdaria.obs.SetIdParser;
import com.ixdaria.obs.LoginCredentials;
import com.ixdaria.obs.AccessControl;
import com.ixdaria.obs.www.StrutsAction;
import com.ixdaria.obs.www.Util;
import com.ixdaria.obs.www.user.bean.EditScheduleForm;
import com.ixdaria.obs.www.user.bean.EditScheduleForm.CustomScheduleBean;
import com.ixdaria.obs.www.user.bean.EditScheduleForm.MonthScheduleBean;
import com.ixdaria.obs.www.user.bean.EditScheduleForm.TimeBean;
import com.ixdaria.obs.www.user.bean.EditScheduleForm.WeekScheduleBean;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class EditSchedule extends StrutsAction
{

	/**
	 * Loads the requested backup schedule into the form after checking logon and access rights.
	 *
	 * @param pMapping - the ActionMapping used to route this Action
	 * @param pForm - the ActionForm bean for this request
	 * @param pRequest - The HTTP Request
	 * @param pResponse - The HTTP Response
	 *
	 * @return Action forward
	 */
	public ActionForward execute(ActionMapping pMapping, ActionForm pForm, HttpServletRequest pRequest, HttpServletResponse pResponse)
	{
		HttpSession session = pRequest.getSession();
		String defaultUser = (String) session.getAttribute("defaultUser");
		UserRecord user = null;

		try
		{
			// Only the exact string "true" switches the request to the record fetched under "OBM";
			// any other value, or none, uses the session's "user" attribute.
			if (null != defaultUser && "true".equals(defaultUser))
    		{
    			user = ServerContext.getUserRecord("OBM");
    		}
			else
			{
				// Is user already logged on?
				user = (UserRecord) session.getAttribute("user");
			}
			
			// The outcome depends on whether this session's id equals
			// ServerContext.getSessionId(). If it differs, only a user is needed. If it matches,
			// the session must also hold a "system" login; otherwise it goes to "system-logon".
			if (!ServerContext.getSessionId().equals(session.getId()))
			{
				// if not login as system and not login as a user
				if (user == null)
					return forwardTo(pMapping, "user-logon", pRequest, pResponse);
			}
			else
			{
				// if not login as system and not login as a user
				if (user == null || session.getAttribute("system") == null)
					return forwardTo(pMapping, "system-logon", pRequest, pResponse);
			}
	
			EditScheduleForm form = (EditScheduleForm)pForm;

			// Both ids are checked before the username and access checks. A missing id throws, and
			// the catch block turns that into the "failure" forward.
			String backupSetID = pRequest.getParameter("bSetID");
			String scheduleID = pRequest.getParameter("schID");
			if (backupSetID == null || scheduleID == null)
				throw new Exception("Either Backup Set ID or Schedule ID is null");
			
			String userName = pRequest.getParameter("username");
            if (userName != null && !"".equals(userName))
            {   
                 
                // The form keeps the still-encoded value; only the local copy is decoded for the
                // comparison below.
                form.setUsername(userName);
                 
                try
                {
                    // If decoding fails, the exception is swallowed and the raw parameter is
                    // compared against the logged-on username instead.
                    userName = new String(StringEncoder.decode(userName), "UTF8");
                }
                catch(Exception e)
                {}
                
                // check whether the user is login as this user.
                if (!user.getUsername().equals(userName))
                {
        			return forwardTo(pMapping, "multiuser", pRequest, pResponse);
                }
            }

			// Obtain access to the key user object			
			UserManager userMgr = ServerContext.getUserManager();
			// When the defaultUser attribute is absent, the key user is looked up again by name
			// and domain through UserManager. Any non-null attribute, including a value other than
			// "true", reuses the user chosen above.
			UserRecord keyUser = null == defaultUser ? userMgr.findUser(user.getUsername(), true, user.getDomain()) : user;

			// access check for system user
			// check whether this person has access to this page
			QuotaKey quotaKey = ServerContext.getQuotaKey();
			if (!ServerContext.getSessionId().equals(session.getId()))
			{
				// For a non-system session, rights are checked on the quota-key User found by the
				// key user's id. For a system session, the system login also needs OBS-MM-10003
				// read.
				if (!hasScheduleAccess(pRequest, quotaKey.getUser(keyUser.getUserId(), false)))
					return forwardTo(pMapping, "userCannotAccess", pRequest, pResponse);
			}
			else
			{
			    if (session.getAttribute("system") != null)
			    {
			    	// Check with System Configuration access checking
			    	User systemUser = quotaKey.getUser(((LoginCredentials)session.getAttribute("system")).getUsername(), true);
			    	if (!Util.canAccess(pRequest, systemUser, "OBS-MM-10003", "read") || !hasScheduleAccess(pRequest, systemUser))
			    		return forwardTo(pMapping, "systemCannotAccess", pRequest, pResponse);
			    }
			}
			
			loadSchedule(form, keyUser, backupSetID, scheduleID);


			// if no problem occurred, go forward
			return forwardTo(pMapping, "success", pRequest, pResponse);
		}
		catch (Exception e)
		{
			// Resources are released before logging, so the release also happens when the failure
			// comes from the access checks or from loading the schedule.
			ServerContext.releaseResources();

			// The user is null only when the exception is thrown before a user is assigned; in
			// that case the log entry gets an empty id.
			String id = user == null ? "" : AccessControl.formatError(user.getUsername(), user.getDomain());
			ServerContext.getLogger().log(e, id, "");
			return forwardTo(pMapping, "failure", pRequest, pResponse);
		}
	}

	private void loadSchedule(EditScheduleForm form, UserRecord user, String backupSetID, String scheduleID)
	{
		UserManager userManager = ServerContext.getUserManager();
		// The schedule is resolved from the whole set id string. The backup set below is found
		// from the high and low parts that SetIdParser takes from that same string.
		Schedule schedule = userManager.getSchedule(user, backupSetID, scheduleID);

		BackupSet backupSet = user.getBackupSet(SetIdParser.parseSetHigh(backupSetID), SetIdParser.parseSetLow(backupSetID));

		// A missing schedule leaves the form as it was, and execute still forwards to "success".
		if (schedule == null)
			return;

		form.setBackupSetId(backupSetID);
		form.setBackupSetType(backupSet.getBackupSetType());
		form.setId(scheduleID);
		form.setName(schedule.getName());
		form.setBackupType(schedule.getBackupType());
		form.setHaveBackupType(backupSet.hasBackupType());
		form.setHaveDBType(backupSet.hasDbType());
		form.setHaveDiffType(backupSet.hasDiffType());
		form.setHaveLogType(backupSet.hasLogType());
		form.setHaveCopyType(backupSet.hasCopyType());
		form.setVersion(backupSet.getVersion());
		form.setHaveSkipType(backupSet.hasSkipType());
		form.setHavePoweroffType(backupSet.hasPoweroffType());
		form.setExchangeVss(backupSet.getExchangeVss());
		
		// The full-backup flag is set to true for every backup type except "FILE" and the MAPI
		// type; for those two types this method does not set it.
		if (!"FILE".equals(form.getBackupType()) && !"Microsoft Exchange Mail (MAPI)".equals(form.getBackupType()))
			form.setFullBackup(true);
		
		// An interval of -1 means the schedule starts at a fixed time. Any other value, including
		// 0, makes the start type "PERIOD".
		if (schedule.getInterval() == -1)
			form.setStartType("TIME");
		else
			form.setStartType("PERIOD");
		
		form.setHavePeriodicSchedule(schedule.isPeriodic());
		form.setEnabledSkipBackup(schedule.isSkipBackup());
		
		// The skip-backup checkbox is shown for seven backup set types across these two branches.
		// For other types this method does not set it.
		if ("Microsoft SQL Server".equals(backupSet.getBackupSetType()) ||
			"Microsoft Exchange Server".equals(backupSet.getBackupSetType()) ||
			"Oracle Database Server".equals(backupSet.getBackupSetType()) ||
			"MySQL".equals(backupSet.getBackupSetType()) ||
            "Lotus Domino".equals(backupSet.getBackupSetType()))
      {
         form.setIsShowSkipBackupChkBox(true);
      }
		else if ("Lotus Notes".equals(backupSet.getBackupSetType()) ||
				 "System State".equals(backupSet.getBackupSetType()))
		{
			form.setIsShowSkipBackupChkBox(true);
		}		
		
		// ScheduleForm Type
		if (schedule instanceof DailySchedule)
		{
			form.setType("DAILY");

			DailySchedule daily = (DailySchedule)schedule;
			ScheduleTime time = daily.getTime();
			// Hour and minute are passed as returned, but the second is turned into a string
			// first.
			form.setTime(new TimeBean(time.getHour(), time.getMinute(), Integer.toString(time.getSecond())));
			form.setBackupInterval(schedule.getInterval());
		}
		else if (schedule instanceof WeekSchedule)
		{
			form.setType("WEEKLY");

			WeekSchedule week = (WeekSchedule)schedule;
			ScheduleTime time = week.getTime();
			form.setTime(new TimeBean(time.getHour(), time.getMinute(), Integer.toString(time.getSecond())));
			// The seven day schedules are passed in index order from 0 to 6.
			WeekScheduleBean weekSchedule = new WeekScheduleBean(week.getDaySchedule(0), week.getDaySchedule(1), week.getDaySchedule(2), week.getDaySchedule(3),
					week.getDaySchedule(4), week.getDaySchedule(5), week.getDaySchedule(6));
			form.setBackupInterval(schedule.getInterval());
			form.setWeekSchedule(weekSchedule);
		}
		else if (schedule instanceof MonthSchedule)
		{
			form.setType("MONTHLY");

			MonthSchedule month = (MonthSchedule)schedule;
			ScheduleTime time = month.getTime();
			form.setTime(new TimeBean(time.getHour(), time.getMinute(), Integer.toString(time.getSecond())));
			MonthScheduleBean monthSchedule = new MonthScheduleBean(month.getDate(), month.getCriteria(), month.getOccurrence());
			form.setMonthSchedule(monthSchedule);

			// A date of zero or less selects the criteria-and-occurrence mode. A positive date,
			// for example 15, selects "DATE" and clears criteria and occurrence on the bean.
			if (month.getDate() <= 0) {
				form.setMonthlyDateType("CRITERIA");
			}
			else {
				form.setMonthlyDateType("DATE");
				monthSchedule.setCriteria("");
				monthSchedule.setOccurrence("");
			}
		}
		else if (schedule instanceof CustomSchedule)
		{
			form.setType("CUSTOM");

			CustomSchedule custom = (CustomSchedule)schedule;
			ScheduleTime time = custom.getTime();
			form.setTime(new TimeBean(time.getHour(), time.getMinute(), Integer.toString(time.getSecond())));
			// The custom days string is split on "-". At least three parts are needed; for
			// example, "a-b-c" gives days[0]="a", days[1]="b" and days[2]="c".
			String[] days = StringCodec.split(custom.getCustomDays(), "-");

			// With fewer than three parts, the method returns with the type and time already set
			// but no custom schedule.
			if (days == null || days.length < 3) return;

			CustomScheduleBean customSchedule = new CustomScheduleBean(days[0], days[1], days[2]);
			form.setCustomSchedule(customSchedule);
		}
	}
	
	/**
     * Function allows to check whether the liscence, permission are  
     * allow to edit backup schedule
     *
     * @param pRequest - The HTTP Request
     * @param user - the logoin user
     *
     * @return true if the account can access edit backup function, otherwise false
     */
	private boolean hasScheduleAccess(HttpServletRequest pRequest, User user)
	{
		// All three checks must pass: OBS-BS-10001 read, and OBS-BS-10014 read and write. Because
		// && short-circuits, the remaining canAccess calls are skipped after the first failure.
		return  Util.canAccess(pRequest, user, "OBS-BS-10001", "read") &&
				Util.canAccess(pRequest, user, "OBS-BS-10014", "read") && 
	          Util.canAccess(pRequest, user, "OBS-BS-10014", "write");
	}
}
