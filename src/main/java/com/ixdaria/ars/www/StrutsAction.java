package com.ixdaria.ars.www;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Base of the /rps actions.
 */
public abstract class StrutsAction extends Action
{
    /** The named forward of the mapping, or of the global forwards. */
    protected ActionForward getForward(ActionMapping mapping, String name, HttpServletRequest req, HttpServletResponse res)
    {
        return mapping.findForward(name);
    }
}
