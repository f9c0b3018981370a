package com.ixdaria.obs;

import com.ixdaria.config.SharedQuotaPolicy;
import com.ixdaria.config.User;

import java.util.Collection;

/**
 * The shared quota policy that applies to a user (from its policy groups).
 */
public class SharedQuotaManager
{
    /** The user's shared quota policy, or null */
    public SharedQuotaPolicy getPolicy(String loginName)
    {
        User user = AppContext.getQuotaKey().getUser(loginName, false);
        return user == null ? null : user.getSharedQuotaPolicy();
    }

    /** The user's shared quota policy among the users the quota is worked out with */
    public Object findPolicy(Collection users, String loginName)
    {
        return getPolicy(loginName);
    }
}
