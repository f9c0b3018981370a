package com.ixdaria.exchange;

import com.ixdaria.obc.core.DebugLog;
import com.ixdaria.obc.core.ObcRes;
import com.ixdaria.obc.core.ObcSession;

/**
 * Base of the session tasks that run on their own thread (profile download and upload, restore).
 * It holds the session and the hooks that apply a newly loaded profile.
 */
public abstract class ThreadPolicy implements Runnable
{
    protected ObcSession obc;
    protected ObcSession session;
    protected ObcRes resources = ObcSession.getObcResources();
    protected boolean debug = DebugLog.debugEnabled;

    protected ThreadPolicy(ObcSession session)
    {
        this.obc = session;
        this.session = session;
    }

    /**
     * Work done before the task's main part; nothing by default.
     */
    protected void prepare()
    {
    }

    /**
     * A new profile was loaded: every backup set gets its default location.
     */
    protected void onProfileLoaded(ObcSession session)
    {
        ProfileHandler.releaseProfile(session.getProfile());
    }

    /**
     * Applies the profile's language to the session's login settings.
     */
    protected void refreshSettings(ObcSession session)
    {
        UserProfile profile = session.getProfile();
        if (profile != null && session.getServerInfo() != null)
            session.getServerInfo().setLocale(profile.get("LANGUAGE"));
    }

    /**
     * Keeps a copy of the profile as the session's cached one.
     */
    protected void refreshCache(ObcSession session)
    {
        session.setCachedBackupSet(session.getProfile());
    }

    protected void updateBackupSets(ObcSession session)
    {
        session.setBackupSet(session.getProfile());
    }

    protected void updateSchedules(ObcSession session)
    {
    }

    protected void updateSettings(ObcSession session)
    {
        refreshSettings(session);
    }

    /**
     * True while another job holds the thread's running flag, so no second worker is started.
     */
    public static boolean shouldSkip(IpcThread thread, ComboItem item)
    {
        return thread.isRunning();
    }

    public static boolean isIpcLocked(IpcThread thread, ComboItem item)
    {
        return shouldSkip(thread, item);
    }
}
