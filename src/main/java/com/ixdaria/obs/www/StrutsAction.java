package com.ixdaria.obs.www;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The base of the admin actions. The session attribute "system" holds the logged-on system user
 * (LoginCredentials); without it an action forwards to "system-logon".
 */
public abstract class StrutsAction extends Action
{
    protected ActionForward forward(ActionMapping mapping, String name, HttpServletRequest request, HttpServletResponse response)
    {
        ActionForward f = mapping.findForward(name);
        if (f == null)
            throw new IllegalStateException("No forward '" + name + "' for " + mapping.getPath());
        return f;
    }

    protected ActionForward forwardTo(ActionMapping mapping, String name, HttpServletRequest request, HttpServletResponse response)
    {
        return forward(mapping, name, request, response);
    }

    protected ActionForward getForward(ActionMapping mapping, String name, HttpServletRequest request, HttpServletResponse response)
    {
        return forward(mapping, name, request, response);
    }
}
