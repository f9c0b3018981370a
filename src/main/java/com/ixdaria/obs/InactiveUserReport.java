/*
 * Fills an inactive-user notice with the user's display name, contact details, quota limit,
 * suspend date and expiry date, plus the logo and homepage links, and returns the user's template
 * path. generateReport only delegates to buildReport, which loads the user once by login name and
 * reads every field from that record.
 */
package com.ixdaria.obs;

import com.ixdaria.obs.www.report.bean.GetInactiveUserReportForm;

import java.util.ArrayList;
import java.util.Date;

public class InactiveUserReport extends DbsUserManager
{

    public static String generateReport(GetInactiveUserReportForm form, String login)
    {
        return buildReport (form, login);
    }

    private static String buildReport(GetInactiveUserReportForm form, String login)
    {
        UserManager um = ServerContext.getUserManager();
        UserRecord u = um.loadUser(login, "");


        // set the user info
        String userName = ServerContext.getSettings().getDisplayName(login);
        String email = u.getEmail();
        String alias = u.getAlias();
        String org = u.getOrganization();
        String templatePath = u.getTemplatePath();
        long limit = u.getQuota(QuotaKey.LIMIT);
        ArrayList contacts = u.getContacts();
        // Both dates are passed to the bean as the record returns them; no formatting or
        // comparison with the current time happens here.
        Date suspendDate = u.getSuspendDate();
        Date expiryDate = u.getExpiryDate();

        // Arguments are positional; the two dates come last, in suspend-then-expiry order.
        GetInactiveUserReportForm.UserInfoBean ui = new GetInactiveUserReportForm.UserInfoBean(
                userName,
                email,
                alias,
                templatePath,
                org,
                limit,
                contacts,
                suspendDate,
                expiryDate
        );

        form.setUserInfo(ui);

        // set the embed link
        String embedLogoLink = getEmbedLogoLink();
        form.setEmbedLogoLink(embedLogoLink);

        // set the home page link
        String homepage = ServerContext.getSettings().getUrl("BackupUser", login, true);
        form.setHomepage(homepage);

        return u.getTemplatePath();
    }


    /**
     * Get the logo embed link
     * @return logo link, cid:default.large.gif
     */
    private static String getEmbedLogoLink()
    {
        return "cid:default.large.gif";
    }

}
