/*
 * Fills a new-user notice with the user's display name, contact details, quota limit, the caller's
 * isUser flag and the client-type flags, plus the logo and homepage links, and returns the user's
 * template path. generateReport only delegates to buildReport, which loads the user once by login
 * name.
 */
package com.ixdaria.obs;

import com.ixdaria.obs.www.report.bean.GetNewUserReportForm;

import java.util.ArrayList;

public class NewUserReport extends DbsUserManager
{

    public static String generateReport(GetNewUserReportForm form, String login, boolean isUser)
    {
        return buildReport (form, login, isUser);
    }

    private static String buildReport(GetNewUserReportForm form, String login, boolean isUser)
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
        boolean isOBM = "OBM".equals(u.getClientType());
        // Exact, case-sensitive matches, so at most one flag is true, and both are false for any
        // other or a null client type.
        boolean isACB = "ACB".equals(u.getClientType());

        // isUser is passed straight from the caller and is not derived from the record.
        GetNewUserReportForm.UserInfoBean ui = new GetNewUserReportForm.UserInfoBean(
                userName,
                email,
                alias,
                templatePath,
                org,
                limit,
                contacts,
                isUser,
                isOBM,
                isACB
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
