/*
 * Adds up the data and retention usage of every user in any user group one of whose policy groups
 * carries exactly the given shared quota policy instance. getGroupUsage and getGroupQuotaUsage
 * return the same sum.
 */
package com.ixdaria.obs;

import com.ixdaria.config.PolicyGroup;
import com.ixdaria.config.SharedQuotaPolicy;
import com.ixdaria.config.User;
import com.ixdaria.config.UserGroup;

import java.util.HashSet;
import java.util.Iterator;

/**
 * The usage of a shared (group) quota: the data and retention bytes of every backup user in the
 * user groups that the quota's policy group applies to.
 */
public class QuotaManager
{
    public long getUsedQuota(User user, SharedQuotaPolicy policy)
    {
        GroupPolicyManager gpm = AppContext.getGroupPolicyManager();
        HashSet counted = new HashSet();
        long used = 0;
        for (Iterator i = gpm.listUserGroups(null).iterator(); i.hasNext();)
        {
            UserGroup ug = (UserGroup) i.next();
            boolean shares = false;
            for (Iterator j = gpm.getPolicyGroupsOf(ug.getId()).iterator(); j.hasNext();)
            {
                SharedQuotaPolicy p = ((PolicyGroup) j.next()).getSharedQuotaPolicy();
                // Matches by identity, so only the same policy object counts, not an equal copy.
                shares |= p != null && p == policy;
            }
            if (!shares)
                continue;
            for (Iterator j = ug.getUsers().iterator(); j.hasNext();)
            {
                String login = ((User) j.next()).getLoginName();
                // A login in two sharing groups is counted once: with groups A and B both sharing,
                // a user in both with 10 data and 5 retention bytes adds 15, not 30.
                if (!counted.add(login))
                    continue;
                UserAccount ua = AppContext.getBackupFileManager().loadUserAccount(login, false, null);
                // An account that cannot be loaded adds nothing.
                if (ua != null)
                    used += ua.getDataUsage() + ua.getRetentionUsage();
            }
        }
        return used;
    }

    public long getGroupUsage(User user, SharedQuotaPolicy policy)
    {
        return getUsedQuota(user, policy);
    }

    public long getGroupQuotaUsage(User user, SharedQuotaPolicy policy)
    {
        return getUsedQuota(user, policy);
    }
}
