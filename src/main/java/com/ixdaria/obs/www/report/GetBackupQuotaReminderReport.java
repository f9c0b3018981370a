/*
 * Serves the quota reminder page for the user LOGIN. checkRequest gates the request, then
 * BackupQuotaReminderReport.generateReport fills the form and returns a template directory. toPage
 * forwards to the JSP in that directory named by the mapping parameter.
 */
package com.ixdaria.obs.www.report;

import com.ixdaria.obs.BackupQuotaReminderReport;
import com.ixdaria.obs.www.report.bean.GetBackupQuotaReminderReportForm;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The page of the backup quota reminder mail.
 */
public class GetBackupQuotaReminderReport extends ReportAction
{
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        // A null forward tells Struts that the 403 checkRequest already wrote is the whole
        // response.
        if (!checkRequest(request, response))
            return null;
        String templatePath = BackupQuotaReminderReport.generateReport((GetBackupQuotaReminderReportForm) form,
                request.getParameter("LOGIN"), mapping.getParameter());
        return toPage(mapping, templatePath);
    }
}
