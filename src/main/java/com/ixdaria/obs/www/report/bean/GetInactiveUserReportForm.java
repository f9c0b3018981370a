package com.ixdaria.obs.www.report.bean;

import java.util.ArrayList;
import java.util.Date;

/**
 * The inactive user mail: the user with its suspend and expiry dates.
 */
public class GetInactiveUserReportForm extends ReportMailForm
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

    /** The user as the forgotten-password mail shows it, with suspendDate and expiryDate */
    public static class UserInfoBean extends GetForgotPwdReportForm.UserInfoBean
    {
        private Date suspendDate;
        private Date expiryDate;

        public UserInfoBean(String name, String email, String alias, String templatePath, String organization, long quota, ArrayList contacts, Date suspendDate, Date expiryDate)
        {
            super(name, email, alias, templatePath, organization, quota, contacts);
            this.suspendDate = suspendDate;
            this.expiryDate = expiryDate;
        }

        public Date getSuspendDate()
        {
            return suspendDate;
        }

        public Date getExpiryDate()
        {
            return expiryDate;
        }
    }
}
