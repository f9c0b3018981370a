package com.ixdaria.obs.www.report;

import com.ixdaria.obs.ForgotPasswordReport;
import com.ixdaria.obs.RestoreJobResult;
import com.ixdaria.obs.ServerContext;
import com.ixdaria.obs.www.report.bean.GetForgotPwdReportForm;

import java.io.FileNotFoundException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The pages of the restore job mail: the summary in the body and the full report in the zip
 * (mapped with its own page name). LOGIN names the user and RJOB the restore job, whose record
 * the page shows (request attribute restoreJob); 404 when the job has no record.
 */
public class GetRestoreSummaryReport extends ReportAction
{
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        if (!checkRequest(request, response))
            return null;
        String login = request.getParameter("LOGIN");
        try
        {
            request.setAttribute("restoreJob", RestoreJobResult.read(ServerContext.getUserManager().loadUser(login, ""), request.getParameter("RJOB")));
        }
        catch (FileNotFoundException e)
        {
            response.sendError(HttpServletResponse.SC_NOT_FOUND, e.getMessage());
            return null;
        }
        return toPage(mapping, ForgotPasswordReport.generateReport((GetForgotPwdReportForm) form, login));
    }
}
