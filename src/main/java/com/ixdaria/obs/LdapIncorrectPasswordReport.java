/*
 * Fills an LDAP incorrect-password notice with the login name, the user's template path and the
 * server name, and returns the template path. Unlike the other reports, it loads the user with the
 * one-argument loadUser and sets no homepage link.
 */
package com.ixdaria.obs;

import com.ixdaria.obs.www.report.bean.GetLdapIncorrectPwdReportForm;

public class LdapIncorrectPasswordReport extends DbsUserManager
{

    public static String generateReport(GetLdapIncorrectPwdReportForm form, String login)
    {
        return buildReport (form, login);
    }

    private static String buildReport(GetLdapIncorrectPwdReportForm form, String login)
    {
        UserManager um = ServerContext.getUserManager();
        UserRecord u = um.loadUser(login);

        // set the user info
        GetLdapIncorrectPwdReportForm.UserInfoBean ui = new GetLdapIncorrectPwdReportForm.UserInfoBean(
                login,
                u.getTemplatePath(),
                ServerContext.getSystemConfig().getServerName()
        );

        form.setUserInfo(ui);

        // set the embed link
        String embedLogoLink = getEmbedLogoLink();
        form.setEmbedLogoLink(embedLogoLink);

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
