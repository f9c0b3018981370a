/*
 * Struts action that renders the backup job reminder page. Once checkRequest passes, it loads the
 * user named by the LOGIN parameter, has BackupJobReminderReport build the template for backup set
 * BSET, and forwards to that page.
 */
package com.ixdaria.obs.www.report;

import com.ixdaria.obs.BackupJobReminderReport;
import com.ixdaria.obs.ServerContext;
import com.ixdaria.obs.www.report.bean.GetBackupJobReminderReportForm;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The page of the backup job reminder mail: the backup set (BSET) that missed the backup job
 * times JOBS.
 */
public class GetBackupJobReminderReport extends ReportAction
{
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        // Returning null makes Struts forward nowhere when the request check fails.
        if (!checkRequest(request, response))
            return null;
        String templatePath = BackupJobReminderReport.generateReport((GetBackupJobReminderReportForm) form,
                ServerContext.getUserManager().loadUser(request.getParameter("LOGIN"), ""), request.getParameter("BSET"));
        return toPage(mapping, templatePath);
    }
}
