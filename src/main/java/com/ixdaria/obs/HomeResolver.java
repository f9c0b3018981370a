package com.ixdaria.obs;

/**
 * The home folders of backup users on this server: the one a user has, and the one a new user
 * gets (the user home of the settings).
 */
public class HomeResolver
{
    /** The base folder of the user, or the user home a new user would get */
    public String resolveHomePath(String serverName, String loginName)
    {
        UserProfile user = AppContext.getUserManager().loadUser(loginName, "");
        return user != null ? user.getBaseDir() : allocateHome(serverName, loginName, false);
    }

    /** The user home a new user is created in (created when missing) */
    public String allocateHome(String serverName, String loginName, boolean trial)
    {
        java.io.File home = AppContext.getServerConfig().getUserHomeDir();
        home.mkdirs();
        return home.getAbsolutePath();
    }
}
