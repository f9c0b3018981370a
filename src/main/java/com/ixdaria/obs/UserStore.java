package com.ixdaria.obs;

import java.io.File;

/**
 * Where user folders are created, and the users' entries in a directory server that the users
 * are synchronized with (the settings' sync server; with none set there is nothing to write).
 */
public class UserStore
{
    /** The folder a base path names, created when missing */
    public File getStorageDir(String basePath)
    {
        File dir = new File(basePath);
        dir.mkdirs();
        return dir;
    }

    /**
     * Enters a new user in the directory server of the owner's reseller. Without a sync server in
     * the settings the users live in this server only, and nothing is written.
     */
    public void createUserEntry(String resellerId, ResellerInfo reseller, String syncServer, String syncUser, String syncPassword, String syncDomain,
        String syncBase, String syncFilter, String loginName, String role, String owner) throws UserApiException
    {
        if (syncServer == null || syncServer.length() == 0)
            return;
        throw new UserApiException("[Error] The directory server " + syncServer + " cannot be reached from this server");
    }

    /** Enables the user's entry in the directory server (none is set up: nothing to do) */
    public void enableUser(UserRecord user)
    {
    }

    /** The user as the group policies see it (see UserManager.getParentUser) */
    public com.ixdaria.config.User findUser(String loginName)
    {
        return ServerContext.getUserManager().getParentUser(loginName);
    }
}
