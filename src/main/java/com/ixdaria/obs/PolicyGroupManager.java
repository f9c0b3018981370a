package com.ixdaria.obs;

import com.ixdaria.config.PolicyGroup;
import com.ixdaria.config.UserGroup;

import java.io.File;
import java.util.Collection;
import java.util.Iterator;

/**
 * The group policy store as the policy group editors use it: a changed policy group is checked
 * against the other policy groups before it is kept.
 */
public class PolicyGroupManager extends GroupPolicyManager
{
    public PolicyGroupManager(File file)
    {
        super(file);
    }

    /**
     * Keeps the changes made to policy group pg (renamed to name): no other policy group of its
     * user type may have that name, and none of its user groups may take a policy it now sets
     * from another policy group.
     */
    public synchronized void updatePolicyGroup(PolicyGroup pg, String name, String id, Collection policyGroups) throws ConfigException
    {
        for (Iterator i = listPolicyGroups(pg.getUserType()).iterator(); i.hasNext(); )
        {
            PolicyGroup other = (PolicyGroup) i.next();
            if (!other.getId().equals(id) && name.equals(other.getName()))
                throw new DuplicatedPolicyGroupNameException("Policy group name " + name + " is used", "", other.getOwner(), name, "");
        }
        for (Iterator i = pg.getUserGroupIds().iterator(); i.hasNext(); )
        {
            UserGroup ug = getUserGroup((String) i.next());
            if (ug != null)
                checkPolicies(pg, ug, true);
        }
        pg.setName(name);
    }
}
