/*
 * Builds the usage page itself rather than through a report builder. It copies the period into the
 * form, loads each user that BackupFileManager lists, and keeps one UsageBean per user that passes
 * the owner filter. It then forwards with no template path.
 */
package com.ixdaria.obs.www.report;

import com.ixdaria.obs.BackupFileManager;
import com.ixdaria.obs.ServerContext;
import com.ixdaria.obs.UserAccount;
import com.ixdaria.obs.www.report.bean.GetUsageReportForm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The page of the usage report of the period START..END: the quota and storage of every backup
 * user, or of the users of the owner LOGIN_NAME.
 */
public class GetUsageReport extends ReportAction
{
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        if (!checkRequest(request, response))
            return null;
        GetUsageReportForm f = (GetUsageReportForm) form;
        String owner = request.getParameter("LOGIN_NAME");
        // START and END are stored as raw strings without parsing, and a missing parameter stores
        // null.
        f.setStartDate(request.getParameter("START"));
        f.setEndDate(request.getParameter("END"));
        // The cid: scheme points at a mail part by its Content-ID, so the logo comes from inside
        // the mail.
        f.setEmbedLogoLink("cid:default.large.gif");

        BackupFileManager bfm = ServerContext.getBackupFileManager();
        ArrayList users = new ArrayList();
        Collection names = bfm.listUserNames();
        for (Iterator it = names.iterator(); it.hasNext();)
        {
            UserAccount u = bfm.loadUser((String) it.next(), "");
            // An empty or missing LOGIN_NAME keeps every user. Otherwise only an exact match
            // stays, so LOGIN_NAME=res1 skips a user whose owner is null or Res1.
            if (owner != null && owner.length() > 0 && !owner.equals(u.getOwner()))
                continue;
            users.add(new GetUsageReportForm.UsageBean(u.getLoginName(), u.getOwner(), u.getQuota(), u.getDataSize(),
                    u.getRetentionSize()));
        }
        f.setUsers(users);
        // With null, toPage falls back to /jsp/report, so the page is /jsp/report/<page name>.jsp.
        return toPage(mapping, null);
    }
}
