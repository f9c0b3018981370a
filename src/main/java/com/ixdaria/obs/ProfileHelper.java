package com.ixdaria.obs;

/**
 * The cached profiles of the backup users.
 */
public class ProfileHelper
{
    /** Drops the cached profile of a user, so that the next request reads Profile.xml again. */
    public static void clearCache(String userKey)
    {
        AppContext.getUserManager().clearUserCache(userKey);
    }
}
