package com.ixdaria.obs.www.report.bean;

import java.util.ArrayList;

/**
 * The new user mail: the user, the logo link and the user's home page.
 */
public class GetNewUserReportForm extends ReportMailForm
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

    /** The user as the forgotten-password mail shows it, with user and obm and acb */
    public static class UserInfoBean extends GetForgotPwdReportForm.UserInfoBean
    {
        private boolean user;
        private boolean obm;
        private boolean acb;

        public UserInfoBean(String name, String email, String alias, String templatePath, String organization, long quota, ArrayList contacts, boolean user, boolean obm, boolean acb)
        {
            super(name, email, alias, templatePath, organization, quota, contacts);
            this.user = user;
            this.obm = obm;
            this.acb = acb;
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
