/*
 * A Struts form for the usage report: a period given as two strings and a raw list of per-user
 * entries, plus the inherited logo link and home page. Each UsageBean fixes a login name, an owner
 * and three long sizes at construction and has no setters.
 */
package com.ixdaria.obs.www.report.bean;

import java.util.ArrayList;

/**
 * The usage report: the quota and storage of each backup user in a period.
 */
public class GetUsageReportForm extends ReportMailForm
{
    /**
     * The dates are kept as strings, with no parsing and no check that startDate comes before
     * endDate.
     */
    private String startDate;
    private String endDate;
    private ArrayList users;

    public String getStartDate()
    {
        return startDate;
    }

    public void setStartDate(String startDate)
    {
        this.startDate = startDate;
    }

    public String getEndDate()
    {
        return endDate;
    }

    public void setEndDate(String endDate)
    {
        this.endDate = endDate;
    }

    public ArrayList getUsers()
    {
        return users;
    }

    public void setUsers(ArrayList users)
    {
        this.users = users;
    }

    public static class UsageBean
    {
        private String loginName;
        private String owner;
        /**
         * The three sizes are kept as given, with no unit and no check that dataSize or
         * retentionSize stays within quota.
         */
        private long quota;
        private long dataSize;
        private long retentionSize;

        public UsageBean(String loginName, String owner, long quota, long dataSize, long retentionSize)
        {
            this.loginName = loginName;
            this.owner = owner;
            this.quota = quota;
            this.dataSize = dataSize;
            this.retentionSize = retentionSize;
        }

        public String getLoginName()
        {
            return loginName;
        }

        public String getOwner()
        {
            return owner;
        }

        public long getQuota()
        {
            return quota;
        }

        public long getDataSize()
        {
            return dataSize;
        }

        public long getRetentionSize()
        {
            return retentionSize;
        }
    }
}
