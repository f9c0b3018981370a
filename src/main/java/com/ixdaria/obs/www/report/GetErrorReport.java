/*
 * Serves the error report page. START and END are parsed as yyyyMMddHHmmss timestamps, and a
 * missing LOGIN_NAME or ERROR_CODE becomes an empty string. ErrorReport.generateReport then fills
 * the form and returns the template directory that toPage uses.
 */
package com.ixdaria.obs.www.report;

import com.ixdaria.obs.ErrorReport;
import com.ixdaria.obs.www.report.bean.GetErrorReportForm;

import java.text.SimpleDateFormat;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The page of the error report of the period START..END (yyyyMMddHHmmss): the errors of all
 * users, or of the users of the reseller LOGIN_NAME.
 */
public class GetErrorReport extends ReportAction
{
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        if (!checkRequest(request, response))
            return null;
        // A new format is created for each request because a SimpleDateFormat must not be shared
        // between threads. A missing START or END, or one not in this pattern, makes parse throw
        // and fails the request.
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
        String loginName = request.getParameter("LOGIN_NAME");
        String errorCode = request.getParameter("ERROR_CODE");
        String templatePath = ErrorReport.generateReport((GetErrorReportForm) form,
                f.parse(request.getParameter("START")), f.parse(request.getParameter("END")),
                loginName == null ? "" : loginName, errorCode == null ? "" : errorCode);
        return toPage(mapping, templatePath);
    }
}
