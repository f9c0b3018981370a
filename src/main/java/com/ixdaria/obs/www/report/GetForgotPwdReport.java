package com.ixdaria.obs.www.report;

import com.ixdaria.obs.ForgotPasswordReport;
import com.ixdaria.obs.www.report.bean.GetForgotPwdReportForm;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The pages of the mails that show a user's details: the forgotten password mail, and also the
 * setting change mail (mapped with its own page name).
 */
public class GetForgotPwdReport extends ReportAction
{
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        if (!checkRequest(request, response))
            return null;
        String templatePath = ForgotPasswordReport.generateReport((GetForgotPwdReportForm) form, request.getParameter("LOGIN"));
        return toPage(mapping, templatePath);
    }
}
