package com.ixdaria.obs;

/**
 * More backup sets, mailboxes or addresses than a user may have.
 */
public class QuotaExceededException extends UserApiException
{
    public QuotaExceededException(long limit, String summary, String loginName, String remark)
    {
        super("[" + loginName + "] The limit " + limit + " is exceeded: " + summary + (remark == null || remark.length() == 0 ? "" : " (" + remark + ")"));
    }
}
