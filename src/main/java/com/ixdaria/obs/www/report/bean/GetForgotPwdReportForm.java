/*
 * A Struts form for the forgotten-password mail, holding one UserInfoBean next to the inherited
 * logo link and home page. UserInfoBean takes all seven values in its constructor and offers only
 * getters. The inactive-user and new-user forms extend it to add their own fields.
 */
package com.ixdaria.obs.www.report.bean;

import java.util.ArrayList;

/**
 * The forgotten-password mail: the user, the logo link and the user's home page.
 */
public class GetForgotPwdReportForm extends ReportMailForm
{
    private UserInfoBean userInfo;

    public UserInfoBean getUserInfo()
    {
        return userInfo;
    }

    public void setUserInfo(UserInfoBean userInfo)
    {
        this.userInfo = userInfo;
    }

    public static class UserInfoBean
    {
        private String name;
        private String email;
        private String alias;
        private String templatePath;
        private String organization;
        /**
         * The quota is a long with no unit or range check here.
         */
        private long quota;
        /**
         * The contacts list is a raw ArrayList kept by reference, so later changes to the caller's
         * list show through getContacts.
         */
        private ArrayList contacts;

        public UserInfoBean(String name, String email, String alias, String templatePath, String organization, long quota, ArrayList contacts)
        {
            this.name = name;
            this.email = email;
            this.alias = alias;
            this.templatePath = templatePath;
            this.organization = organization;
            this.quota = quota;
            this.contacts = contacts;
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

        public long getQuota()
        {
            return quota;
        }

        public ArrayList getContacts()
        {
            return contacts;
        }
    }
}
