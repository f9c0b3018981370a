/*
 * A Struts form bean for the change-of-owner mail. It carries one UserInfoBean next to the logo
 * link and home page it inherits from ReportMailForm. The caller builds the bean with all four
 * values and sets it on the form.
 */
package com.ixdaria.obs.www.report.bean;

/**
 * The change-of-owner mail: the user and the name of its new owner.
 */
public class GetChangeOwnerReminderReportForm extends ReportMailForm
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

    /**
     * It has no setters, so its four values are fixed once it is constructed, and null arguments
     * are stored as given.
     */
    public static class UserInfoBean
    {
        private String name;
        private String alias;
        private String clientType;
        private String managerName;

        public UserInfoBean(String name, String alias, String clientType, String managerName)
        {
            this.name = name;
            this.alias = alias;
            this.clientType = clientType;
            this.managerName = managerName;
        }

        public String getName()
        {
            return name;
        }

        public String getAlias()
        {
            return alias;
        }

        public String getClientType()
        {
            return clientType;
        }

        public String getManagerName()
        {
            return managerName;
        }
    }
}
