package com.ixdaria.obs;

import com.ixdaria.config.PolicyGroup;
import com.ixdaria.config.User;
import com.ixdaria.config.UserGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

/**
 * The policies of a user: the policy groups of the user groups it is in (GroupPolicyManager),
 * gathered into one cpf User record. Also the keys of the quota a caller asks for.
 */
public class QuotaKey
{
    /** The quota set for the user */
    public static final int LIMIT = 0;

    /** The quota as the trial rules leave it */
    public static final int DEFAULT = 0;

    /** The users whose shared quota a quota is worked out with: all of them */
    public static final Collection SHARED_QUOTA_USERS = Collections.EMPTY_LIST;

    /** The user groups the login name is in */
    public Collection getUserGroups(String loginName)
    {
        ArrayList l = new ArrayList();
        for (Iterator i = AppContext.getGroupPolicyManager().listUserGroups(null).iterator(); i.hasNext();)
        {
            UserGroup ug = (UserGroup) i.next();
            if (ug.getUserByLoginName(loginName) != null)
                l.add(ug);
        }
        return l;
    }

    public PolicyGroup getPolicyGroup(String id)
    {
        return AppContext.getGroupPolicyManager().getPolicyGroup(id);
    }

    /**
     * The user with the policies of its groups' policy groups, or null when it is in no user group.
     */
    public User getUser(String loginName, boolean systemUser)
    {
        Collection groups = getUserGroups(loginName);
        if (groups.isEmpty())
            return null;
        ArrayList policies = new ArrayList();
        for (Iterator i = groups.iterator(); i.hasNext();)
        {
            UserGroup ug = (UserGroup) i.next();
            for (Iterator j = AppContext.getGroupPolicyManager().getPolicyGroupsOf(ug.getGroupId()).iterator(); j.hasNext();)
            {
                PolicyGroup pg = (PolicyGroup) j.next();
                Object[] p = { pg.getSharedQuotaPolicy(), pg.getDefaultBackupSetPolicy(), pg.getGlobalFilterPolicy(), pg.getFileSizeFilterPolicy(),
                    pg.getExcludeNetworkSharePolicy(), pg.getSharedBackupUserPolicy() };
                for (int k = 0; k < p.length; k++)
                    if (p[k] != null)
                        policies.add(p[k]);
                policies.addAll(pg.getFunctionAreas());
            }
        }
        return new User(loginName, loginName, new ArrayList(), policies);
    }

    public User findUser(String loginName, boolean systemUser)
    {
        return getUser(loginName, systemUser);
    }
}
