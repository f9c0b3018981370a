/*
 * A Struts form for the LDAP password mail. It carries one UserInfoBean beside the inherited logo
 * link and home page. The bean's login name, template path and server name are fixed at
 * construction, since it has no setters.
 */
package com.ixdaria.obs.www.report.bean;

/**
 * The mail about an LDAP user whose password the directory refused.
 */
public class GetLdapIncorrectPwdReportForm extends ReportMailForm
{
    /**
     * This stays null until setUserInfo is called, and the getter returns it as stored.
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

    public static class UserInfoBean
    {
        private String loginName;
        private String templatePath;
        private String serverName;

        public UserInfoBean(String loginName, String templatePath, String serverName)
        {
            this.loginName = loginName;
            this.templatePath = templatePath;
            this.serverName = serverName;
        }

        public String getLoginName()
        {
            return loginName;
        }

        public String getTemplatePath()
        {
            return templatePath;
        }

        public String getServerName()
        {
            return serverName;
        }
    }
}
