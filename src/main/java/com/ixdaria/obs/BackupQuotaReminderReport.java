/*
 * Fills a quota reminder form with a user's identity, contacts and space figures, plus the logo
 * and homepage links, and returns the user's template path. generateReport loads the user by login
 * name, lets setUserInfo build the user bean, then sets the links on the same form.
 */
package com.ixdaria.obs;

import com.ixdaria.obs.www.report.bean.GetBackupQuotaReminderReportForm;

import java.util.ArrayList;

public class BackupQuotaReminderReport extends DbsUserManager {

    public static String generateReport(GetBackupQuotaReminderReportForm form, String loginName, String templateKey) {

        // load the UserProfile
        UserManager um = ServerContext.getUserManager();
        UserRecord u = um.loadUser(loginName, "");


        // set the UserProfile info
        setUserInfo(form, u);

        // set the embed link
        String embedLogoLink = getEmbedLogoLink();
        form.setEmbedLogoLink(embedLogoLink);

        // set the home page link
        String homepage = ServerContext.getSettings().getUrl("BackupUser", loginName, true);
        form.setHomepage(homepage);

        // return the template path
        return u.getTemplatePath();
    }

    /**
     * Get the logo embed link
     * @return logo link, cid:default.large.gif
     */
    private static String getEmbedLogoLink() {
        return "cid:default.large.gif";
    }


    /**
     * Build the user info
     * @param form GetBackupQuotaReminderReportForm
     * @param user UserRecord
     */
    private static void setUserInfo(GetBackupQuotaReminderReportForm form, UserRecord user) {
        String loginName = user.getLoginName();
        String userName = ServerContext.getSettings().getDisplayName(loginName);
        String email = user.getEmail();
        String alias = user.getAlias();
        String org = user.getOrganization();
        String location = user.getLocation();
        String templatePath = user.getTemplatePath();
        long limit = user.getQuota(QuotaKey.LIMIT);
        long usedQuota = user.getUsedSpace();
        long maxQuota = user.getMaxSpace();
        long reservedQuota = user.getReservedSpace();
        long freeQuota = user.getFreeSpace();
        long spaceLimit = user.getSpaceLimit();
        // Limit minus used minus reserved: 5000, 4500 and 800 give -300. The result is not
        // clamped, so an over-quota user gets a negative figure.
        long availSpace = limit - usedQuota - reservedQuota;
        ArrayList contacts = user.getContacts();

        // Arguments are positional; location follows org, and limit comes before contacts.
        GetBackupQuotaReminderReportForm.UserInfoBean ui = new GetBackupQuotaReminderReportForm.UserInfoBean(
                userName,
                email,
                alias,
                templatePath,
                org,
                location,
                limit,
                contacts,
                usedQuota,
                maxQuota,
                reservedQuota,
                freeQuota,
                spaceLimit,
                availSpace
        );

        form.setUserInfo(ui);
    }
}
