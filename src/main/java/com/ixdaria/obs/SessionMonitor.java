package com.ixdaria.obs;

import java.util.HashMap;

/**
 * The backup sessions of the clients: for each user and backup set, the time of the last upload
 * request (the handlers call it the session, activity or upload tracker).
 */
public class SessionMonitor
{
    private final HashMap lastActivity = new HashMap();

    /** Records the start of a (CDP) session of a set */
    public synchronized void startSession(UserAccount user, String backupSet, String time)
    {
        lastActivity.put(user.getUserKey() + "/" + backupSet, time);
    }

    public void update(UserAccount user, String backupSet, String time)
    {
        startSession(user, backupSet, time);
    }

    public void recordActivity(UserAccount user, String backupSet, String time)
    {
        startSession(user, backupSet, time);
    }

    public void recordUpload(UserAccount user, String backupSet, String time)
    {
        startSession(user, backupSet, time);
    }
}
