package com.ixdaria.obs.www.system;

import com.ixdaria.obs.AppContext;
import com.ixdaria.obs.LoginCredentials;
import com.ixdaria.obs.SystemUser;
import com.ixdaria.obs.www.Resource;
import com.ixdaria.obs.www.StrutsAction;
import com.ixdaria.obs.www.Util;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The logon of a system user (the global forward "system-logon" shows its page). It checks the
 * name and password against the system users and keeps them in the session as "system" (its role
 * also as "SystemRole", which the pages' scripts read); then it goes on to the page asked for in
 * "next", or to the user list.
 */
public class SystemLogon extends StrutsAction
{
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
        throws Exception
    {
        String loginName = request.getParameter("loginName");
        String password = request.getParameter("password");
        if (loginName == null)
            return forward(mapping, "system-logon", request, response);

        SystemUser user = AppContext.getSystemUserManager().authenticate(loginName, password);
        if (user == null)
        {
            AppContext.getAuditLog().logWarning("[SystemLogon] Logon failed for " + loginName + " from " + Util.getRemoteAddr(request), "", "");
            request.setAttribute("error", Resource.getMessage(request, "jsp.system.logon.Failed"));
            return forward(mapping, "system-logon", request, response);
        }

        HttpSession oldSession = request.getSession(false);
        if (oldSession != null)
            oldSession.invalidate();
        HttpSession session = request.getSession(true);
        session.setAttribute("system", new LoginCredentials(user.getName(), password, user.getRole(), user.getOwner()));
        session.setAttribute("SystemRole", user.getRole());
        AppContext.setSessionId(session.getId());
        AppContext.getAuditLog().logAction("[SystemLogon] " + user.getName() + " logged on from " + Util.getRemoteAddr(request), "", "");

        String next = request.getParameter("next");
        if (next == null || !next.startsWith("/") || next.startsWith("//"))
            next = "/system/user/listUser.do";
        return new ActionForward(next, true);
    }
}
