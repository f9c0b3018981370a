package com.ixdaria.obs.www.report.bean;

import java.util.ArrayList;

import org.apache.struts.action.ActionForm;

/**
 * The new user mail: the user, the logo link and the user's home page.
 */
public class GetNewUserReportForm extends ActionForm
{
    private UserInfoBean userInfo;
    private String embedLogoLink;
    private String homepage;

    public UserInfoBean getUserInfo()
    {
        return userInfo;
    }

    public void setUserInfo(UserInfoBean userInfo)
    {
        this.userInfo = userInfo;
    }

    public String getEmbedLogoLink()
    {
        return embedLogoLink;
    }

    public void setEmbedLogoLink(String embedLogoLink)
    {
        this.embedLogoLink = embedLogoLink;
    }

    public String getHomepage()
    {
        return homepage;
    }

    public void setHomepage(String homepage)
    {
        this.homepage = homepage;
    }

    public static class UserInfoBean
    {
        private String name;
        private String email;
        private String alias;
        private String templatePath;
        private String organization;
        private long quota;
        private ArrayList contacts;
        private boolean user;
        private boolean obm;
        private boolean acb;

        public UserInfoBean(String name, String email, String alias, String templatePath, String organization, long quota, ArrayList contacts, boolean user, boolean obm, boolean acb)
        {
            this.name = name;
            this.email = email;
            this.alias = alias;
            this.templatePath = templatePath;
            this.organization = organization;
            this.quota = quota;
            this.contacts = contacts;
            this.user = user;
            this.obm = obm;
            this.acb = acb;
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

        public boolean isUser()
        {
            return user;
        }

        public boolean isObm()
        {
            return obm;
        }

        public boolean isAcb()
        {
            return acb;
        }
    }
}
