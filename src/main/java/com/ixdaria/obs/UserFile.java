package com.ixdaria.obs;

import java.io.File;
import java.io.IOException;

/**
 * The Profile.xml of a user, under its base folder.
 */
public class UserFile
{
    private final UserProfile profile;

    public UserFile(UserProfile profile)
    {
        this.profile = profile;
    }

    public UserProfile getProfile()
    {
        return profile;
    }

    public File getFile()
    {
        return profile.getProfileFile();
    }

    /**
     * Writes the profile and enters the user in the user list. With keepOld the file it replaces
     * stays as Profile.xml.1; with reload the user manager drops its loaded copy of the user.
     */
    public void write(boolean keepOld, boolean reload) throws UserApiException
    {
        File file = getFile();
        try
        {
            if (keepOld && file.exists())
            {
                File old = new File(file.getPath() + ".1");
                old.delete();
                java.nio.file.Files.copy(file.toPath(), old.toPath());
            }
            ProfileXml.write(file, profile);
        }
        catch (IOException e)
        {
            throw new UserApiException("[Error] Cannot write " + file + ": " + e.getMessage(), e);
        }
        ServerContext.getUserListCache().addEntry(profile.getUserKey(), profile.getBaseDir());
        if (reload)
            ServerContext.getUserManager().clearUserCache(profile.getUserKey());
    }
}
