package com.ixdaria.obs.www.user;

import com.ixdaria.config.User;
import com.ixdaria.obs.BackupFilter;
import com.ixdaria.obs.BackupSet;
import com.ixdaria.obs.ServerContext;
import com.ixdaria.obs.SetIdParser;
import com.ixdaria.obs.StringEncoder;
import com.ixdaria.obs.UserManager;
import com.ixdaria.obs.UserRecord;
import com.ixdaria.obs.QuotaKey;
import com.ixdaria.obs.LoginCredentials;
import com.ixdaria.obs.AccessControl;
import com.ixdaria.obs.www.StrutsAction;
import com.ixdaria.obs.www.Util;
import com.ixdaria.obs.www.user.bean.EditFilterForm;
import com.ixdaria.obs.www.user.bean.EditFilterForm.PatternBean;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Struts action that fills EditFilterForm with one filter of one backup set, after logon and
 * rights are checked.
 */
public class EditFilter extends StrutsAction
{

	/**
	 * Loads the requested backup filter into the form after checking logon and access rights.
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
			if (null != defaultUser && "true".equals(defaultUser))
    		{
    			user = ServerContext.getUserRecord("OBM");
    		}
			else
			{
				// Is user already logged on?
				user = (UserRecord) session.getAttribute("user");
			}
			
			// In the server's own session both a user record and a "system" login are required;
			// any other session needs only a user record.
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

			// Obtain access to the key user object

			UserManager userMgr = ServerContext.getUserManager();
			// The record is looked up again through the user manager only when no "defaultUser"
			// attribute exists. When it is set, even to a value other than "true", the record
			// already held is used as it is.
			UserRecord keyUser = null == defaultUser ? userMgr.findUser(user.getUsername(), true, user.getDomain()) : user;

			// access checking
			// check whether this person has access to this page
			QuotaKey quotaKey = ServerContext.getQuotaKey();
			if (!ServerContext.getSessionId().equals(session.getId()))
			{
				// Ordinary sessions are checked against the rights of the key user's own account.
				if (!hasFilterAccess(pRequest, quotaKey.getUser(keyUser.getUserId(), false)))
					return forwardTo(pMapping, "userCannotAccess", pRequest, pResponse);
			}
			else
			{
				if (session.getAttribute("system") != null)
				{
					// Check with System Configuration access checking
					User systemUser = quotaKey.getUser(((LoginCredentials)session.getAttribute("system")).getUsername(), true);
					// A system login needs the OBS-MM-10003 read right on top of every right
					// hasFilterAccess requires.
					if (!Util.canAccess(pRequest, systemUser, "OBS-MM-10003", "read") || !hasFilterAccess(pRequest, systemUser))
						return forwardTo(pMapping, "systemCannotAccess", pRequest, pResponse);
				}
			}

			EditFilterForm form = (EditFilterForm)pForm;

            String userName = pRequest.getParameter("username");
            if (userName != null && !"".equals(userName))
            {   
                 
                // The form keeps the encoded name; only the comparison below uses the decoded one.
                form.setUsername(userName);
                 
                try
                {
                    // If decoding fails, the exception is dropped and the raw parameter value is
                    // compared instead.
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

			// if the backup set id or filter id is null, throw exception
			String backupSetID = pRequest.getParameter("bSetID");
			String filterID = pRequest.getParameter("filID");
			if (backupSetID == null || filterID == null)
				throw new Exception("Either Backup Set ID or Filter ID is null");

			loadFilter(form, keyUser, backupSetID, filterID);

			// if no problem occurred, go forward
			return forwardTo(pMapping, "success", pRequest, pResponse);
		}
		catch (Exception e)
		{
			ServerContext.releaseResources();

			String id = user == null ? "" : AccessControl.formatError(user.getUsername(), user.getDomain());
			ServerContext.getLogger().log(e, id, "");
			return forwardTo(pMapping, "failure", pRequest, pResponse);
		}
	}
	private void loadFilter(EditFilterForm pForm, UserRecord pUser, String pBackupSetID, String pFilterID)
	{
		// A set ID naming no set of this user leaves the form untouched and still forwards to
		// "success".
		BackupSet set = pUser.getBackupSet(SetIdParser.parseSetHigh(pBackupSetID), SetIdParser.parseSetLow(pBackupSetID));

		if (set == null)
			return;

		BackupFilter filter = set.getFilter(pFilterID);
		pForm.setBackupSetId(pBackupSetID);
		pForm.setId(filter.getId());
		pForm.setName(filter.getName());
		pForm.setApply2Dir(filter.getApply2Dir());
		pForm.setApply2File(filter.getApply2File());
		pForm.setInclude(filter.isInclude());
		pForm.setOnly(filter.isOnly());
		pForm.setTopDir(filter.getTopDir());
		pForm.setType(filter.getType());

		ArrayList list = filter.getPatterns();
		ArrayList patterns = new ArrayList();
		// A null pattern list yields only the blank entry added below; two stored patterns give
		// three beans.
		for (int i = 0; list != null && i < list.size(); i++)
		{
			patterns.add(new PatternBean((String) list.get(i)));
		}
		// always add an empty string for add-one line
		patterns.add(new PatternBean(""));
		pForm.setPatterns(patterns);

	}
	
	/**
     * Function allows to check whether the liscence, permission are  
     * allow to edit backup filter
     * 
     * @param pRequest - The HTTP Request
     * @param systemUser - the logoin user
     * 
     * @return true if the account can access edit backupset function, otherwise false
     */
	private boolean hasFilterAccess(HttpServletRequest pRequest, User systemUser)
	{
		// All three rights must pass, read and write on OBS-BS-10023 included; evaluation stops at
		// the first one denied.
		return  Util.canAccess(pRequest, systemUser, "OBS-BS-10001", "read") &&
				Util.canAccess(pRequest, systemUser, "OBS-BS-10023", "read") && 
		        Util.canAccess(pRequest, systemUser, "OBS-BS-10023", "write");
	}	
}
