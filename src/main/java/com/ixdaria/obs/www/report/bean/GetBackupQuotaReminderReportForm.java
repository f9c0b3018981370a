/*
 * Carries what the backup quota reminder mail shows: one UserInfoBean with the user's contact
 * details and space figures, set on the form through setUserInfo. The job reminder form extends
 * this form, and its own UserInfoBean extends this one. Changes to the constructor here therefore
 * reach that subclass too.
 */
package com.ixdaria.obs.www.report.bean;

import java.util.ArrayList;

/**
 * The backup quota reminder mail: the user and its quota usage.
 */
public class GetBackupQuotaReminderReportForm extends ReportMailForm
{
    /**
     * Null until setUserInfo runs, and setting it again replaces the earlier user.
     */
    private UserInfoBean userInfo;

    public UserInfoBean getUserInfo()
    {
        return userInfo;
    }

    public void setUserInfo(UserInfoBean userInfo)
    {
        this.userInfo = userInfo;
    }

    /**
     * Has no setters, so every value is fixed at construction. The contacts list is kept by
     * reference, though, so the caller's later changes to it still show.
     */
    public static class UserInfoBean
    {
        private String name;
        private String email;
        private String alias;
        private String templatePath;
        private String organization;
        private String location;
        private long quota;
        private ArrayList contacts;
        private long usedSpace;
        private long maxSpace;
        private long reservedSpace;
        private long freeSpace;
        private long spaceLimit;
        private long availSpace;

        /**
         * Takes fourteen positional arguments, and the six space values after contacts are longs
         * in a row, so a swap among them compiles. Each value is stored as given. freeSpace is not
         * computed from maxSpace minus usedSpace here, so values of 100 and 40 with a freeSpace of
         * 0 keep 0.
         */
        public UserInfoBean(String name, String email, String alias, String templatePath, String organization, String location, long quota, ArrayList contacts, long usedSpace, long maxSpace, long reservedSpace, long freeSpace, long spaceLimit, long availSpace)
        {
            this.name = name;
            this.email = email;
            this.alias = alias;
            this.templatePath = templatePath;
            this.organization = organization;
            this.location = location;
            this.quota = quota;
            this.contacts = contacts;
            this.usedSpace = usedSpace;
            this.maxSpace = maxSpace;
            this.reservedSpace = reservedSpace;
            this.freeSpace = freeSpace;
            this.spaceLimit = spaceLimit;
            this.availSpace = availSpace;
        }

        public String getName()
        {
            return name;
        }

        public String getEmail()
        {
            return email;
        }

        public String getAlias()
        {
            return alias;
        }

        public String getTemplatePath()
        {
            return templatePath;
        }

        public String getOrganization()
        {
            return organization;
        }

        public String getLocation()
        {
            return location;
        }

        public long getQuota()
        {
            return quota;
        }

        public ArrayList getContacts()
        {
            return contacts;
        }

        public long getUsedSpace()
        {
            return usedSpace;
        }

        public long getMaxSpace()
        {
            return maxSpace;
        }

        public long getReservedSpace()
        {
            return reservedSpace;
        }

        public long getFreeSpace()
        {
            return freeSpace;
        }

        public long getSpaceLimit()
        {
            return spaceLimit;
        }

        public long getAvailSpace()
        {
            return availSpace;
        }
    }
}
