package com.ixdaria.obs;

import com.ixdaria.afc.util.StringCodec;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * The backup users as the client protocol and 005's API reach them: log on, load and reload,
 * trial registration; and the user folders on disk. It is the same service as the UserManager.
 */
public class BackupFileManager extends UserManager
{
    private final HashMap loginFailures = new HashMap();

    // ---- log on

    /**
     * The account of a request: the user must exist and the second value must be its password (or
     * the account's own login name or key, for requests of a session that has logged on).
     */
    public UserAccount getUserAccount(String loginName, String passwordOrLogin, String site) throws InvalidLoginException
    {
        UserAccount user = find(loginName, site);
        if (user == null)
            throw new LoginFailedException("[Error] no such user, " + loginName);
        if (!user.checkPassword(passwordOrLogin) && !user.getLoginName().equalsIgnoreCase(passwordOrLogin)
            && !user.getUserKey().equalsIgnoreCase(passwordOrLogin))
            throw new LoginFailedException("[Error] Invalid login name or password");
        return user;
    }

    public UserAccount loadUserAccount(String loginName, String password, String site) throws InvalidLoginException
    {
        return getUserAccount(loginName, password, site);
    }

    public UserAccount loadUserAccount(String loginName, String password, boolean reload, String site) throws InvalidLoginException
    {
        if (reload)
            clearUserCache(loginName);
        return getUserAccount(loginName, password, site);
    }

    public UserAccount loadUserAccount(String loginName, boolean reload, String site)
    {
        return loadUser(loginName, reload, site);
    }

    public UserAccount loadUserAccount(String loginName, boolean reload, boolean adjustPath, String site)
    {
        return loadUser(loginName, reload, site);
    }

    public UserAccount getUser(String loginName, boolean reload, String site)
    {
        return loadUser(loginName, reload, site);
    }

    public UserAccount reloadUser(String loginName, boolean reload, String site)
    {
        return loadUser(loginName, reload, site);
    }

    public UserAccount reloadUserAccount(String loginName, boolean reload, String site)
    {
        return loadUser(loginName, reload, site);
    }

    /**
     * Logs a backup user on: LoginFailedException for a wrong name or password (counted), and
     * InvalidLoginException for a suspended account.
     */
    public UserAccount login(String loginName, String password, String clientIp) throws InvalidLoginException
    {
        try
        {
            UserAccount user = (UserAccount) authenticate(loginName, password, clientIp);
            loginFailures.remove(loginName.toLowerCase());
            return user;
        }
        catch (LoginFailedException e)
        {
            incrementLoginFailures(loginName, clientIp);
            throw e;
        }
    }

    /** The account for this login name and password, or null */
    public UserAccount authenticateUser(String loginName, String password, boolean checkStatus, String serverId)
    {
        UserAccount user = find(loginName, null);
        if (user == null || !user.checkPassword(password))
            return null;
        if (checkStatus && "SUSPENDED".equalsIgnoreCase(user.getStatus(false)))
            return null;
        return user;
    }

    public synchronized void incrementLoginFailures(String loginName, String site)
    {
        String key = loginName == null ? "" : loginName.toLowerCase();
        Integer n = (Integer) loginFailures.get(key);
        loginFailures.put(key, Integer.valueOf(n == null ? 1 : n.intValue() + 1));
    }

    public synchronized int getLoginFailureCount(String loginName, String site)
    {
        Integer n = (Integer) loginFailures.get(loginName == null ? "" : loginName.toLowerCase());
        return n == null ? 0 : n.intValue();
    }

    // ---- checks of a request

    /** NoSuchUserException unless the user exists */
    public void checkUser(String loginName, String site)
    {
        if (find(loginName, site) == null)
            throw new NoSuchUserException("No such user: " + loginName);
    }

    public void checkSite(String loginName, String site)
    {
        checkUser(loginName, site);
    }

    /** InvalidLoginException when the account is suspended or locked */
    public void checkAccess(String loginName, String clientIp) throws InvalidLoginException
    {
        UserAccount user = find(loginName, null);
        if (user == null)
            throw new NoSuchUserException("No such user: " + loginName);
        String status = user.getStatus(false);
        if ("SUSPENDED".equalsIgnoreCase(status) || "LOCKED".equalsIgnoreCase(status))
            throw new InvalidLoginException("[Error] The account '" + loginName + "' is " + status);
    }

    /** The account must be the one the request names */
    public void checkUserAccount(UserAccount account, String loginName) throws InvalidLoginException
    {
        if (account == null || !account.getLoginName().equalsIgnoreCase(loginName))
            throw new InvalidLoginException("[Error] The request is not for user " + loginName);
    }

    // ---- registration and homes

    /**
     * Creates a trial account from a client's registration: the password is kept encoded, the
     * account is created in the trial home of the settings (home names the user home it was
     * allocated in) and saved as its Profile.xml.
     */
    public void createUserAccount(String loginName, String name, String password, String email, String language, String timeZone,
        String registrationType, String referralKey, String home) throws InvalidLoginException, IOException
    {
        if (loginName == null || loginName.trim().length() == 0)
            throw new InvalidLoginException("[Error] The login name is empty");
        if (loginName.endsWith("."))
            throw new LoginNameEndsWithDotException("The login name ends with dot(.)");
        if (isInvalidLoginName(loginName))
            throw new InvalidCharactersException("The login name contains invalid characters.");
        try
        {
            addTrialUser(loginName, StringCodec.encode(password), name, email, timeZone, language, registrationType, referralKey, "",
                new ArrayList(), "");
        }
        catch (InvalidLoginException e)
        {
            throw e;
        }
        catch (UserApiException e)
        {
            throw new InvalidLoginException(e.getMessage());
        }
        if (find(loginName, "") == null)
            throw new InvalidLoginException("[Error] The account '" + loginName + "' was not created");
    }

    /** Records that the user's files live under this home */
    public void registerUserHome(String loginName, String home)
    {
        UserAccount user = find(loginName, null);
        if (user != null)
            ServerContext.getUserListCache().addEntry(user.getUserKey(), user.getBaseDir());
    }

    /** The login names of all backup users */
    public Collection listUserNames()
    {
        return listUserNames(false);
    }

    // ---- folders

    /** Deletes a folder and everything in it; false if something could not be deleted */
    public boolean deletePath(String path)
    {
        return delete(new File(path));
    }

    private static boolean delete(File f)
    {
        boolean ok = true;
        File[] children = f.listFiles();
        for (int i = 0; children != null && i < children.length; i++)
            ok &= delete(children[i]);
        return f.delete() && ok || !f.exists();
    }

    /** Drops the tables this server holds open under the path (before it is deleted) */
    public void releasePath(String path)
    {
        clearUserCache();
    }
    /** The account a forgotten-password mail is sent for; InvalidLoginException when there is none */
    public UserAccount prepareForgotPwd(String loginName, String serverId) throws InvalidLoginException
    {
        UserAccount user = find(loginName, serverId);
        if (user == null)
            throw new InvalidLoginException("[Error] no such user, " + loginName);
        return user;
    }
}
