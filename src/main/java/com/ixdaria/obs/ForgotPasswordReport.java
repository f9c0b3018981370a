/*
 * Fills a forgot-password notice with the user's display name, email, alias, organization, quota
 * limit and contacts, plus the logo and homepage links, and returns the user's template path.
 * generateReport only delegates to buildReport, which loads the user once and reuses the record
 * for every field.
 */
package com.ixdaria.obs;

import com.ixdaria.obs.www.report.bean.GetForgotPwdReportForm;

import java.util.ArrayList;

public class ForgotPasswordReport extends DbsUserManager
{

    public static String generateReport(GetForgotPwdReportForm form, String login)
    {
        return buildReport (form, login);
    }

    private static String buildReport(GetForgotPwdReportForm form, String login)
    {
        UserManager um = ServerContext.getUserManager();
        UserRecord user =  um.loadUser(login, "");

        // The display name comes from the settings keyed by the login argument, not from the
        // loaded record.
        String userName = ServerContext.getSettings().getDisplayName(login);
        String email = user.getEmail();
        String alias = user.getAlias();
        String org = user.getOrganization();
        String templatePath = user.getTemplatePath();
        long limit = user.getQuota(QuotaKey.LIMIT);
        ArrayList contacts = user.getContacts();

        // Arguments are positional; templatePath sits between alias and org, in the order the bean
        // constructor expects.
        GetForgotPwdReportForm.UserInfoBean ui = new GetForgotPwdReportForm.UserInfoBean(
                userName,
                email,
                alias,
                templatePath,
                org,
                limit,
                contacts
        );

        form.setUserInfo(ui);

        // set the embed link
        String embedLogoLink = getEmbedLogoLink();
        form.setEmbedLogoLink(embedLogoLink);

        // set the home page link
        String homepage = ServerContext.getSettings().getUrl("BackupUser", login, true);
        form.setHomepage(homepage);

        return user.getTemplatePath();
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
