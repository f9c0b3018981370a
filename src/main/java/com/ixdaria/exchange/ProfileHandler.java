/*
 * Loads, fixes up and saves the user's profile, which is held as the backup set of the session in
 * ServerContext. Loading downloads the profile, reads it back from the session, fills default
 * locations into its backup sets and then applies the current fonts. Saving uploads the profile
 * and then stores it in the session. The synchronized methods share the class lock, so a load and
 * a save never overlap.
 */
package com.ixdaria.exchange;

import com.ixdaria.obc.core.DebugLog;
import com.ixdaria.obc.core.ObcSession;

import java.io.IOException;
import java.util.ArrayList;

public class ProfileHandler
{
	public static UserProfile getUserProfile()
    {
    	// Needs a session; with none set, this throws NullPointerException.
    	return (ServerContext.getServerInfo().getBackupSet());
    }


    public static void releaseProfile(UserProfile profile)
    {
    	// With no children list nothing is filled; otherwise each child must be a BackupSetInfo.
    	ArrayList backupSets = NodeUtils.getChildren(profile);
    	if (backupSets == null)
    		return;

    	for (int i=0; i<backupSets.size(); i++)
    	{
    		NodeUtils.fillDefaultLocation((BackupSetInfo) backupSets.get(i));
    	}
    }


    /*
     * Loads the profile from the server and applies it.
     */
    public synchronized static void loadProfile(String langCode)
    {
        try
        {
            try
            {
                new ProfileDownloader(ServerContext.getServerInfo(),
                                      langCode).loadProfile();
            }
            catch (IOException x)
            {
                if (DebugLog.debugEnabled)
                {
                    x.printStackTrace();
                }

                // Replaces the I/O error with the localized CANT_CONNECT message and keeps the
                // original as its cause.
                Exception ex = new Exception(UiResources.resources.getString(
                        "CANT_CONNECT"));
                ex.initCause(x);
                throw ex;
            }

            UserProfile userProfile = ProfileHandler.getUserProfile();
            if (userProfile == null)
            {
                throw new NullPointerException("[UI] userProfile = null");
            }
            
            ProfileHandler.releaseProfile(userProfile);

            AppFonts.current.apply();
        }
        catch (Throwable t)
        {
            // Any failure, checked ones included, is rethrown unchanged without being declared.
            throw sneakyThrow(t);
        }
    }


    /** Reloads the profile without a language code. */
    public synchronized static void reloadProfile()
    {
        // Runs inside the same class lock, which Java monitors let a thread re-enter.
        loadProfile(null);
    }


    public synchronized static void saveProfileToServer(UserProfile userProfile, String pass)
        throws IOException
    {
        if (userProfile == null) { throw new IllegalArgumentException("[ProfileHandler.saveProfileToServer] userProfile = null"); }
        if (pass == null) { throw new IllegalArgumentException("[ProfileHandler.saveProfileToServer] password = null"); }
        ObcSession info = ServerContext.getServerInfo();
        if (info == null)
            throw new NullPointerException(
                "[ProfileHandler.saveProfileToServer] pInfo = null");
        // The locale is set before the upload, so the server copy carries it.
        userProfile.setLocale(ConfigHelper.getLocale());
		new ProfileUpdateTask(info,
                              userProfile.getLoginName(), pass).setProfile();
        // The session takes the profile only after the upload returns; a failed upload leaves the
        // old profile in place.
        info.setBackupSet(userProfile);
    }


    public static void saveCurrentProfile() throws IOException
    {
        UserProfile userProfile = ProfileHandler.getUserProfile();
        if (userProfile == null)
        {
            throw new NullPointerException(
                "[UI][ProfileHandler][saveProfileToServer] userProfile = null");
        }
        ProfileHandler.saveProfileToServer(userProfile,
                                           userProfile.getPassword());
    }


    // rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }

}
