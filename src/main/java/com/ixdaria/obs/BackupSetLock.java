package com.ixdaria.obs;

import java.util.HashMap;

/**
 * The request that last took a backup set for writing. The handlers take it and never give it
 * back, so taking it does not wait: it records the request id against the set.
 */
public class BackupSetLock
{
    private final HashMap holders = new HashMap();

    public synchronized void lock(UserAccount user, String backupSet, String requestId)
    {
        holders.put(user.getUserKey() + "/" + backupSet, requestId);
    }
}
