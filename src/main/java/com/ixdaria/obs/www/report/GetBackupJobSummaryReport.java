package com.ixdaria.obs.www.report;

import com.ixdaria.obs.BackupJobSummaryReport;
import com.ixdaria.obs.www.report.bean.GetBackupJobSummaryReportForm;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The pages of the backup job mail: the summary in the body and the full report in the zip
 * (mapped with its own page name). LOGIN, BSET (backup set) and BJOB (backup job) name the job;
 * CDP=Y names a continuous data protection job.
 */
public class GetBackupJobSummaryReport extends ReportAction
{
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        if (!checkRequest(request, response))
            return null;
        String login = request.getParameter("LOGIN");
        String bset = request.getParameter("BSET");
        String job = request.getParameter("BJOB");
        boolean cdp = "Y".equals(request.getParameter("CDP"));
        String status = String.valueOf(BackupJobSummaryReport.getJobResultCode(login, bset, job, cdp));
        String templatePath = BackupJobSummaryReport.generateReport((GetBackupJobSummaryReportForm) form, login, bset, job,
                cdp, request, status, "");
        return toPage(mapping, templatePath);
    }
}
