/*
 * Serves the new user mail page for LOGIN, choosing between the mail to the user and the mail to
 * the report recipient, then forwards through toPage.
 */
package com.ixdaria.obs.www.report;

import com.ixdaria.obs.NewUserReport;
import com.ixdaria.obs.www.report.bean.GetNewUserReportForm;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The page of the new user mail: to the user (IS_USER=Y) or to the report recipient.
 */
public class GetNewUserReport extends ReportAction
{
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        if (!checkRequest(request, response))
            return null;
        // Only IS_USER=N passes false. A missing parameter or any other value, such as Y or n,
        // passes true.
        String templatePath = NewUserReport.generateReport((GetNewUserReportForm) form, request.getParameter("LOGIN"),
                !"N".equals(request.getParameter("IS_USER")));
        return toPage(mapping, templatePath);
    }
}
