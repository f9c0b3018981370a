package com.ixdaria.obs;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Loads backup users from their Profile.xml (found through the user list) and keeps each loaded
 * user, so every caller works on the same object until it is released.
 */
public abstract class BaseUserManager
{
    private final HashMap loaded = new HashMap();

    /**
     * The user with this login name and owner ("" for the administrator's users), or, when the owner
     * is null, the first user with the login name; null if there is none.
     */
    protected synchronized UserAccount loadAccount(String loginName, String owner)
    {
        if (loginName == null || loginName.length() == 0)
            return null;
        UserListCache list = ServerContext.getUserListCache();
        String key = null;
        if (owner != null)
            key = AccessControl.getUserKey(loginName, owner).toLowerCase();
        else
        {
            Iterator i = list.findKeys(loginName).iterator();
            if (i.hasNext())
                key = (String) i.next();
        }
        if (key == null)
            return null;
        UserAccount user = (UserAccount) loaded.get(key);
        if (user != null)
            return user;
        String baseDir = list.getBaseDir(key);
        if (baseDir == null || !new File(baseDir, "Profile.xml").isFile())
            return null;
        user = new UserAccount();
        ProfileXml.read(new File(baseDir, "Profile.xml"), user);
        user.setBaseDir(baseDir);
        user.markLoaded();
        loaded.put(key, user);
        return user;
    }

    public UserRecord loadUserRecord(String loginName, boolean adjustPath, boolean reload)
    {
        return loadUserRecordForOwner(loginName, adjustPath, reload, null);
    }

    public UserRecord loadUserRecordForOwner(String loginName, boolean adjustPath, boolean reload, String owner)
    {
        if (reload)
            clearUserCache(owner == null ? firstUserKey(loginName) : AccessControl.getUserKey(loginName, owner));
        return loadAccount(loginName, owner);
    }

    /** The user-list key loadAccount uses for this login name when no owner is given */
    private static String firstUserKey(String loginName)
    {
        if (loginName == null || loginName.length() == 0)
            return loginName;
        Iterator i = ServerContext.getUserListCache().findKeys(loginName).iterator();
        return i.hasNext() ? (String) i.next() : loginName;
    }

    public UserRecord findUser(String loginName, String owner)
    {
        return loadAccount(loginName, owner);
    }

    /**
     * A new user (not saved yet) whose base folder is basePath/&lt;user folder name&gt;.
     */
    public UserRecord createUser(String loginName, String basePath, boolean byId, String owner)
    {
        UserAccount user = new UserAccount();
        user.setLoginName(loginName);
        user.setOwner(owner == null ? "" : owner);
        user.setBaseDir(new File(basePath, AccessControl.getUserDirName(loginName, user.getOwner())).getAbsolutePath());
        user.setCreationDate(new java.util.Date());
        return user;
    }

    public UserRecord createUserByName(String loginName, String basePath, String owner)
    {
        return createUser(loginName, basePath, false, owner);
    }

    /** Drops the loaded copy of the user (key or login name) */
    public synchronized void clearUserCache(String userKey)
    {
        if (userKey != null)
            loaded.remove(userKey.toLowerCase());
    }

    public synchronized void clearUserCache()
    {
        loaded.clear();
    }

    /** Removes the user's Profile.xml and its entry in the user list */
    public void deleteUserRecords(String loginName, String owner)
    {
        UserRecord user = findUser(loginName, owner);
        String key = AccessControl.getUserKey(loginName, owner == null ? "" : owner);
        if (user != null)
            user.getProfileFile().delete();
        ServerContext.getUserListCache().removeEntry(key);
        clearUserCache(key);
    }

    /** The folder new users get their home in */
    public File getUserBaseDir(long quota)
    {
        File dir = ServerContext.getServerConfig().getUserHomeDir();
        dir.mkdirs();
        return dir;
    }

    /** A login name must make a folder name: no path separators, control or reserved characters */
    public boolean isInvalidLoginName(String loginName)
    {
        if (loginName == null || loginName.length() == 0)
            return true;
        for (int i = 0; i < loginName.length(); i++)
        {
            char c = loginName.charAt(i);
            if (c < 0x20 || "\\/:*?\"<>|#".indexOf(c) >= 0)
                return true;
        }
        return false;
    }
}
