package com.ixdaria.obs;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Backup set ids: the admin pages pass an id as two halves ("high-low"); and the policy backup
 * sets a user gets from its policy group.
 */
public class SetIdParser
{
    public static String parseSetHigh(String id)
    {
        int at = id == null ? -1 : id.lastIndexOf('-');
        return at <= 0 ? (id == null ? "" : id) : id.substring(0, at);
    }

    public static String parseSetLow(String id)
    {
        int at = id == null ? -1 : id.lastIndexOf('-');
        return at <= 0 ? "" : id.substring(at + 1);
    }

    public static String joinSetId(String high, String low)
    {
        return low == null || low.length() == 0 ? high : high + "-" + low;
    }

    /**
     * The policy backup sets of a user: the sets of the policy profile, when the user's policy
     * has default backup sets enabled.
     */
    public Collection listBackupSets(String loginName, String owner)
    {
        ArrayList l = new ArrayList();
        com.ixdaria.config.User user = ServerContext.getQuotaKey().findUser(AccessControl.getOwnerIncludedName(loginName, owner), false);
        if (user == null || !user.isDefaultBackupSetEnabled())
            return l;
        UserRecord policy = ServerContext.getUserManager().findUser(ServerContext.POLICY_LOGIN_NAME);
        if (policy == null)
            return l;
        for (Iterator i = policy.getBackupSets().iterator(); i.hasNext();)
            l.add(i.next());
        return l;
    }
}
