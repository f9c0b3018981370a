/*
 * Loads one user's record for a given login name and owner, stores it and its client type in the
 * session, refreshes the server's view of that session, and forwards to "success". It requires a
 * "system" session attribute, a non-empty loginName parameter and an owner parameter that is
 * present (an empty owner is accepted). Any failure during loading is logged under an account name
 * built from both values, and the request forwards to "failure". ListUser removes the "user"
 * attribute set here when the list is shown again.
 */
package com.ixdaria.obs.www.system.user;

import com.ixdaria.obs.ServerContext;
import com.ixdaria.obs.UserManager;
import com.ixdaria.obs.UserRecord;
import com.ixdaria.obs.AccessControl;
import com.ixdaria.obs.www.StrutsAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ReCalculateStorageInfo extends StrutsAction
{

	public static final String LOGIN_NAME = "loginName";

	public static final String OWNER = "owner";

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response)
    {

        HttpSession session = request.getSession();
        if(session.getAttribute("system") == null)
        {
        	return forward(mapping, "system-logon", request, response);
        }

        String loginName = request.getParameter(LOGIN_NAME);

        if(loginName == null || "".equals(loginName))
        {
        	return forward(mapping, "failure", request, response);
        }
        
		String owner = request.getParameter(OWNER);
		
		// Only a missing owner is rejected; an empty string passes through to the lookup.
		if(owner == null)
		{
			return forward(mapping, "failure", request, response);
		}			

		try
		{
			UserManager um = ServerContext.getUserManager();
			UserRecord ur = um.getUserRecord(loginName, owner);
			// The record is stored under "user", the attribute that ListUser clears on its next
			// run.
			session.setAttribute("user", ur);

			String clientType = ur.getClientType();
			session.setAttribute("clientType", clientType);

			// Called after both attributes are set, so the refresh sees the new session contents.
			ServerContext.refreshSession(session.getId());

			return forward(mapping, "success", request, response);
		}
		catch(Exception e)
		{
			ServerContext.getAccessControl();
			// The log entry names the account built from both the login name and the owner, not
			// the bare login name.
			String accountName = AccessControl.getAccountName(loginName, owner);
			ServerContext.getLogger().logError(e, accountName, "");
			return forward(mapping, "failure", request, response);
		}
    }
}
