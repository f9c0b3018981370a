/*
 * Downloads the user's backup profile from the server and installs it in the session. For a
 * session not yet initialized, it also persists the profile and refreshes dependent state. The
 * constructors default to no profile name and to saving; loadProfile does the work, and run calls
 * it so it can be used on a thread.
 */
package com.ixdaria.exchange;

import com.ixdaria.obc.core.DebugLog;
import com.ixdaria.obc.core.ObcSession;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class ProfileDownloader extends ThreadPolicy
{

    public ProfileDownloader(ObcSession obc)
    {
        this(obc, ((String) (null)));
    }

    public ProfileDownloader(ObcSession obc, String profileName)
    {
        this(obc, profileName, true);
    }

    public ProfileDownloader(ObcSession obc, String profileName, boolean saveProfile)
    {
        super(obc);
        this.profileName = profileName;
        this.saveProfile = saveProfile;
    }

    /**
     * Throws IOException (RequestExpt included) or ServerResponseExpt through rethrow.
     */
    public synchronized void loadProfile()
        throws IOException
    {
        try
        {
            InputStream data = null;
            try
            {
                // A login is required only for an uninitialized session where isObm is false and
                // the config does not waive it.
                if(!obc.isInitialized() && !obc.isObm() && !AppConfig.noLoginRequired && !AppConfig.loginOptional)
                    throw new LoginRequiredExpt();
                ServerInfo loginInfo = obc.getServerInfo();
                String userName = loginInfo.getLoginName();
                // serverName keeps the value read before any update. ProfileUpdateTask below
                // therefore receives the server name the session had before this profile was
                // applied.
                String serverName = loginInfo.getServerName();
                LocateObsCmd.setServerInfo2(obc, userName);
                GetProfileRequest request = new GetProfileRequest(obc, userName, loginInfo.getPassword(), profileName);
                DebugLog.debug("GetProfile", (new StringBuilder()).append("Login: ").append(userName).toString());
                data = request.openStream();
                UserProfile backupSet = new UserProfile(obc, data);
                // The parsed profile becomes both the current and the cached backup set.
                obc.setBackupSet(backupSet);
                obc.setCachedBackupSet(backupSet);
                if(!obc.isInitialized() && saveProfile)
                    loginInfo.applyProfile(backupSet);
                // Adopts the profile's server only when it is non-empty, differs from the current
                // one and saving is on. The login file is then written only if it does not exist
                // yet.
                if(!"".equals(backupSet.getServerName()) && !serverName.equals(backupSet.getServerName()) && saveProfile)
                {
                    loginInfo.setServerName(backupSet.getServerName());
                    if(!obc.isInitialized())
                    {
                        File file = loginInfo.getLoginFile();
                        if(file != null && !file.exists())
                            loginInfo.save();
                    }
                }
                // For an uninitialized session, a profile that needs an update goes through
                // ProfileUpdateTask. Otherwise it is saved to the profile file, creating the
                // parent directory if needed, and the load, settings and cache hooks run in that
                // order.
                if(!obc.isInitialized())
                    if(backupSet.isUpdateRequired())
                    {
                        (new ProfileUpdateTask(obc, userName, serverName, true, false, saveProfile)).setProfile();
                    } else
                    {
                        File file = obc.getProfileFile();
                        File dir = file.getParentFile();
                        if(dir != null && !dir.exists())
                            FileUtil.mkdirs(dir, true);
                        backupSet.save(file);
                        onProfileLoaded(obc);
                        refreshSettings(obc);
                        refreshCache(obc);
                    }
            }
            catch(RequestExpt re)
            {
                throw re;
            }
            catch(IOException ioe)
            {
                throw ioe;
            }
            catch(ServerResponseExpt xe)
            {
                throw xe;
            }
            catch(Throwable ex)
            {
                // Anything else is turned into an IOException carrying the formatted message.
                throw new IOException(BackupExpt.formatException(ex));
            }
            finally
            {
                if(data != null)
                    data.close();
            }
        }
        catch(Throwable undeclared)
        {
            // Lets checked exceptions from the inner catches, such as ServerResponseExpt, leave
            // without being declared.
            throw rethrow(undeclared);
        }
    }

    @Override
    public void run()
    {
        try
        {
            loadProfile();
        }
        catch(Exception e)
        {
            // Only Exception is caught here; errors still propagate out of run.
            e.printStackTrace(System.err);
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }

    private String profileName;
    protected boolean saveProfile;
}
