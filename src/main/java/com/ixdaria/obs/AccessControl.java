package com.ixdaria.obs;

import com.ixdaria.afc.cxp.SettingException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.xml.sax.SAXException;

/**
 * Who may see which backup users: the administrator sees all; a sub-admin (a system user of
 * conf/sysUser.xml) sees the users it owns. It also names a user's folder from its login name and
 * owner.
 */
public class AccessControl
{
    public static final String ROLE_ADMIN = "admin";

    public static final String ROLE_SUB_ADMIN = "sub_admin";

    /**
     * The login name with its owner: "login" for the administrator's users, "login#owner" else.
     */
    public static String getOwnerIncludedName(String loginName, String owner)
    {
        if (owner == null || owner.length() == 0)
            return loginName;
        return loginName + "#" + owner;
    }

    /** The name of a user's folder under the user home */
    public static String getUserDirName(String loginName, String owner)
    {
        return getOwnerIncludedName(loginName, owner);
    }

    public static String getUserKey(String loginName, String owner)
    {
        return getOwnerIncludedName(loginName, owner);
    }

    public static String getAccessKey(String loginName, String owner)
    {
        return getOwnerIncludedName(loginName, owner);
    }

    public static String getAccountName(String loginName, String owner)
    {
        return getOwnerIncludedName(loginName, owner);
    }

    public static String getLoginAccount(String loginName, String owner)
    {
        return getOwnerIncludedName(loginName, owner);
    }

    public static String formatError(String message, String loginName)
    {
        return "[Error] " + message + (loginName == null || loginName.length() == 0 ? "" : " (" + loginName + ")");
    }

    /** The login name part of an owner-included name */
    public String extractLoginName(String name)
    {
        int at = name == null ? -1 : name.indexOf('#');
        return at < 0 ? name : name.substring(0, at);
    }

    /** The owner part of an owner-included name ("" for the administrator's users) */
    public String extractRole(String name)
    {
        int at = name == null ? -1 : name.indexOf('#');
        return at < 0 ? "" : name.substring(at + 1);
    }

    public SystemUser getSystemUser(String name, boolean refresh)
    {
        if (refresh)
            AppContext.getSystemUserManager().refresh();
        return AppContext.getSystemUserManager().getSystemUser(name);
    }

    public SystemUser findAccount(String name, boolean refresh)
    {
        return getSystemUser(name, refresh);
    }

    public boolean isAdministrator(String loginName)
    {
        SystemUser u = AppContext.getSystemUserManager().getSystemUser(loginName);
        return u != null && ROLE_ADMIN.equals(u.getRole());
    }

    public boolean isSuperUser(String loginName)
    {
        return isAdministrator(loginName);
    }

    /**
     * Whether the system user may see the backup users of this owner: the administrator may see
     * all, a sub-admin its own.
     */
    public boolean canAccessOwner(LoginCredentials lc, String owner)
    {
        if (lc == null)
            return false;
        if (ROLE_ADMIN.equals(lc.getRole()))
            return true;
        return lc.getLoginName().equalsIgnoreCase(owner == null ? "" : owner);
    }

    /** The owner name shown for a role ("" for the administrator) */
    public String getDisplayName(String role)
    {
        return role == null ? "" : role;
    }

    public String getOwnerRole(String owner)
    {
        return owner == null || owner.length() == 0 ? ROLE_ADMIN : ROLE_SUB_ADMIN;
    }

    public void save()
    {
        AppContext.getServerConfig().save();
    }

    public void store(boolean refresh)
    {
        save();
        if (refresh)
            AppContext.getSystemUserManager().refresh();
    }

    public java.util.Collection getSystemUsers()
    {
        return AppContext.getSystemUserManager().getSystemUsers();
    }


    // ---- system users as owners (resellers) of backup users

    /** The system user that owns backup users of this owner name ("" for the administrator) */
    private SystemUser ownerUser(String owner)
    {
        SystemUserManager m = AppContext.getSystemUserManager();
        SystemUser u = owner == null || owner.length() == 0 ? null : m.getSystemUser(owner);
        return u != null ? u : m.getSystemUser(AppContext.getServerConfig().getAdminName());
    }

    /** The reseller of an owner, with the owner-included names of its backup users */
    public ResellerInfo getReseller(String owner, boolean refresh)
    {
        SystemUser u = ownerUser(owner);
        String key = ROLE_ADMIN.equals(u.getRole()) ? "" : u.getName().toLowerCase();
        ArrayList accounts = new ArrayList();
        for (Iterator i = AppContext.getUserListCache().getUserKeys().iterator(); i.hasNext();)
        {
            String account = (String) i.next();
            if (extractRole(account).equals(key))
                accounts.add(account);
        }
        return new ResellerInfo(u, accounts);
    }

    public ResellerInfo getResellerInfo(String owner, boolean refresh) throws SAXException, SettingException
    {
        return getReseller(owner, refresh);
    }

    /** Every reseller (the administrator and each system user) */
    public Collection getAllResellerInfo()
    {
        ArrayList l = new ArrayList();
        for (Iterator i = getSystemUsers().iterator(); i.hasNext();)
        {
            SystemUser u = (SystemUser) i.next();
            l.add(getReseller(ROLE_ADMIN.equals(u.getRole()) ? "" : u.getName(), false));
        }
        return l;
    }

    /** The resellers under a root reseller: all of them, as the administrator is the only root */
    public Collection getResellers(String root)
    {
        return getAllResellerInfo();
    }

    /** The top owner of a role: the administrator */
    public String getRootReseller(String role)
    {
        return AppContext.getServerConfig().getAdminName();
    }

    /** The accounts of a reseller are read anew at each getReseller: nothing is kept to refresh */
    public void refreshReseller(ResellerInfo reseller, String resellerId)
    {
    }

    // ---- the admin pages' user lists

    /** The role of a system user (admin, reseller, non_admin...), "" for a name that is none */
    public String getUserType(String name)
    {
        SystemUser u = AppContext.getSystemUserManager().getSystemUser(name);
        return u == null ? "" : u.getRole();
    }

    /** Whether the system user may change a user group of this owner: as for its backup users */
    public boolean canAccessGroup(LoginCredentials lc, String owner)
    {
        return canAccessOwner(lc, owner);
    }

    // ---- owners by the host name their users' clients call (a system user's host-name)

    /** The system user whose host name this is, or null */
    private SystemUser findHostUser(String hostname)
    {
        for (Iterator i = getSystemUsers().iterator(); hostname != null && i.hasNext();)
        {
            SystemUser u = (SystemUser) i.next();
            if (hostname.equalsIgnoreCase(u.getHostname()))
                return u;
        }
        return null;
    }

    public boolean isHostRegistered(String hostname)
    {
        return findHostUser(hostname) != null;
    }

    /** The owner of the users whose clients call this host name ("" for the administrator's) */
    public String resolveOwner(String hostname, String loginName)
    {
        SystemUser u = findHostUser(hostname);
        return u == null ? "" : u.getKey();
    }

    /** The owner of the host name when that owner has the user, else "" */
    public String findOwnerName(String loginName, String hostname)
    {
        String owner = resolveOwner(hostname, loginName);
        return AppContext.getUserListCache().getUserKeys().contains(getUserKey(loginName, owner)) ? owner : "";
    }


    // ---- the site a restore login belongs to (see LoginResolver)

    public String resolveBaseDir(String hostName, String loginName)
    {
        return ServerContext.getLoginResolver().resolveLogin(hostName, loginName);
    }

    public String getUserName(String loginName, String site)
    {
        return ServerContext.getLoginResolver().getDisplayLogin(loginName, site);
    }

    public String getLoginDomain(String hostName, String loginName)
    {
        return resolveBaseDir(hostName, loginName);
    }

    public String getLoginContext(String hostName, String loginName)
    {
        return resolveBaseDir(hostName, loginName);
    }
}
