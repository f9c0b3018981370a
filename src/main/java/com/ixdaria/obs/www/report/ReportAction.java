package com.ixdaria.obs.www.report;

import com.ixdaria.obs.ReportThreadLauncher;
import com.ixdaria.obs.www.StrutsAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Base of the report pages, which the report tasks of this server fetch over HTTP. A request must
 * carry the random value the server drew at start-up (RANDOM), so only this server gets them. The
 * page is the mapping's parameter under the template path the report builder returns.
 */
public abstract class ReportAction extends StrutsAction
{
    public static final String DEFAULT_TEMPLATE_PATH = "/jsp/report";

    /**
     * Whether the request comes from a report task of this server; answers 403 otherwise.
     */
    protected boolean checkRequest(HttpServletRequest request, HttpServletResponse response) throws java.io.IOException
    {
        if (String.valueOf(ReportThreadLauncher.getRandomValue()).equals(request.getParameter("RANDOM")))
            return true;
        response.sendError(HttpServletResponse.SC_FORBIDDEN);
        return false;
    }

    /**
     * The report's page: the mapping's parameter (the page name) under the template path.
     */
    protected ActionForward toPage(ActionMapping mapping, String templatePath)
    {
        if (templatePath == null || !templatePath.startsWith("/"))
            templatePath = DEFAULT_TEMPLATE_PATH;
        return new ActionForward(templatePath + "/" + mapping.getParameter() + ".jsp");
    }
}
