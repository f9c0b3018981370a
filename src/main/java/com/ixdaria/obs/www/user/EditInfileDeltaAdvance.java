package com.ixdaria.obs.www.user;

import com.ixdaria.config.User;
import com.ixdaria.obs.ServerContext;
import com.ixdaria.obs.StringEncoder;
import com.ixdaria.obs.UserManager;
import com.ixdaria.obs.UserRecord;
import com.ixdaria.obs.QuotaKey;
import com.ixdaria.obs.LoginCredentials;
import com.ixdaria.obs.AccessControl;
import com.ixdaria.obs.www.StrutsAction;
import com.ixdaria.obs.www.Util;
import com.ixdaria.obs.www.user.bean.EditBackupSetForm;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Struts action that loads the in-file delta settings of one backup set into EditBackupSetForm,
 * after logon and rights checks.
 */
public class EditInfileDeltaAdvance extends StrutsAction
{

	/**
	 * Loads the in-file delta settings of the requested backup set into the form after checking logon and access rights.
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

			// The server's own session needs both a user and a "system" login; other sessions need
			// only a user.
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
			// A fresh lookup happens only when "defaultUser" is absent; otherwise the session or
			// "OBM" record is used directly.
			UserRecord keyUser = null == defaultUser ? userMgr.findUser(user.getUsername(), true, user.getDomain()) : user;

			// access check for system user
			// check whether this person has access to this page
			QuotaKey quotaKey = ServerContext.getQuotaKey();
			if (!ServerContext.getSessionId().equals(session.getId()))
			{
				if (!hasBackupSetAccess(pRequest, quotaKey.getUser(keyUser.getUserId(), false)))
					return forwardTo(pMapping, "userCannotAccess", pRequest, pResponse);
			}
			else
			{
				if (session.getAttribute("system") != null)
				{
					// Check with System Configuration access checking
					User systemUser = quotaKey.getUser(((LoginCredentials)session.getAttribute("system")).getUsername(), true);
					// System logins also need OBS-MM-10003 read in addition to the backup set
					// rights.
					if (!Util.canAccess(pRequest, systemUser, "OBS-MM-10003", "read") || !hasBackupSetAccess(pRequest, systemUser))
						return forwardTo(pMapping, "systemCannotAccess", pRequest, pResponse);
				}
			}

			EditBackupSetForm form = (EditBackupSetForm)pForm;

			// Unlike the filter and schedule pages, the name comes from the submitted form rather
			// than a "username" request parameter. It is read here, before the form is reset
			// below.
			String userName = form.getUserName();

            if (userName!=null && !"".equals(userName))
            {

                try
                {
                    // A failed decode is ignored and the undecoded value is compared.
                    userName = new String(StringEncoder.decode(userName), "UTF8");
                }
                catch(Exception e)
                {}

				// check whether the user is login as this user.				
                if(!user.getUsername().equals(userName))
                {
        			return forwardTo(pMapping, "multiuser", pRequest, pResponse);
                }
            }



			String id = pRequest.getParameter("bSetID");
			ArrayList backupSets = keyUser.getBackupSets();
			// Reset comes first, so the name set next and the values the loader fills are the ones
			// the page receives.
			form.reset(pMapping, pRequest);
			form.setNameUnencoded(user.getUsername());
			BackupSetFormLoader loader = new BackupSetFormLoader();
			loader.load(id, backupSets, form, pRequest);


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

	/**
     * Function allows to check whether the liscence, permission are  
     * allow to edit backup backupset
     *
     * @param pRequest - The HTTP Request
     * @param user - the logoin user
     *
     * @return true if the account can access edit backupset function, otherwise false
     */
	private boolean hasBackupSetAccess(HttpServletRequest pRequest, User user)
	{
		// All three rights are required, with OBS-BS-10015 needed for both read and write.
		return  Util.canAccess(pRequest, user, "OBS-BS-10001", "read") &&
			    Util.canAccess(pRequest, user, "OBS-BS-10015", "read") &&
			    Util.canAccess(pRequest, user, "OBS-BS-10015", "write");
	}
}
