/*
 * Fills an owner-change reminder with the user's display name, alias, client type and the owner's
 * manager name, plus the logo and homepage links, and returns the user's template path.
 * generateReport only delegates to buildReport.
 */
package com.ixdaria.obs;

import com.ixdaria.obs.www.report.bean.GetChangeOwnerReminderReportForm;

public class ChangeOwnerReminderReport extends DbsUserManager
{

    public static String generateReport(GetChangeOwnerReminderReportForm form, String login)
    {
        return buildReport (form, login);
    }

    private static String buildReport(GetChangeOwnerReminderReportForm form, String login)
    {
        UserManager um = ServerContext.getUserManager();
        UserRecord u = um.loadUser(login, "");
        // The display name is looked up from the settings by the login argument, not read from the
        // loaded record.
        String userName = ServerContext.getSettings().getDisplayName(login);

        // set the user info
        GetChangeOwnerReminderReportForm.UserInfoBean ui = new GetChangeOwnerReminderReportForm.UserInfoBean(
                userName,
                u.getAlias(),
                u.getClientType(),
                ServerContext.getSettings().getManagerName(u.getOwner())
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
        String embedLogoLink = "cid:default.large.gif";
        return embedLogoLink;
    }

}
