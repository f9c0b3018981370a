package com.ixdaria.obs.www.report;

import com.ixdaria.obs.InactiveUserReport;
import com.ixdaria.obs.www.report.bean.GetInactiveUserReportForm;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The page of the inactive user mail, and of the trial user reminder (mapped with its own page
 * name): the user with its suspend and expiry dates.
 */
public class GetInactiveUserReport extends ReportAction
{
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        if (!checkRequest(request, response))
            return null;
        String templatePath = InactiveUserReport.generateReport((GetInactiveUserReportForm) form, request.getParameter("LOGIN"));
        return toPage(mapping, templatePath);
    }
}
