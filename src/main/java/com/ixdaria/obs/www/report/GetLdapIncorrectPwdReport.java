/*
 * Serves the page of the LDAP incorrect password mail for the user LOGIN. After checkRequest
 * passes, LdapIncorrectPasswordReport.generateReport fills the form and returns a template
 * directory, and toPage forwards to the mapping's page under it.
 */
package com.ixdaria.obs.www.report;

import com.ixdaria.obs.LdapIncorrectPasswordReport;
import com.ixdaria.obs.www.report.bean.GetLdapIncorrectPwdReportForm;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The page of the mail about an LDAP user whose password the directory refused.
 */
public class GetLdapIncorrectPwdReport extends ReportAction
{
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        // When RANDOM does not match, checkRequest has already answered 403, and the null forward
        // ends the request.
        if (!checkRequest(request, response))
            return null;
        String templatePath = LdapIncorrectPasswordReport.generateReport((GetLdapIncorrectPwdReportForm) form, request.getParameter("LOGIN"));
        return toPage(mapping, templatePath);
    }
}
