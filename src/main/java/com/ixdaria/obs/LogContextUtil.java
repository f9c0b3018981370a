package com.ixdaria.obs;

/**
 * The log context of a request: the login name the log lines are filed under. The static
 * builders take the login name and the server (or home) the request came to.
 */
public class LogContextUtil
{
    public static String getLogContext(String loginName, String serverOrHome)
    {
        return loginName == null ? "" : loginName;
    }

    public static String createLogContext(String loginName, String serverOrHome)
    {
        return getLogContext(loginName, serverOrHome);
    }

    public static String buildLogContext(String loginName, String serverOrHome)
    {
        return getLogContext(loginName, serverOrHome);
    }

    public static String buildContext(String loginName, String serverOrHome)
    {
        return getLogContext(loginName, serverOrHome);
    }

    public static String getUserToken(String loginName, String serverOrHome)
    {
        return getLogContext(loginName, serverOrHome);
    }

    public static String getUserContext(String loginName, String serverOrHome)
    {
        return getLogContext(loginName, serverOrHome);
    }

    /** The server id of a request to this host for this login */
    public String resolveServer(String serverName, String loginName)
    {
        return AppContext.getConfig().resolveServerId(serverName, loginName);
    }

    /** Whether a system user with this owner may see every owner's items (the administrator) */
    public boolean isUnrestricted(String owner)
    {
        return owner == null || owner.length() == 0;
    }

    /** Whether the system user may see items of this owner */
    public boolean canAccessOwner(SystemUser user, String owner)
    {
        if (user == null)
            return false;
        if (AccessControl.ROLE_ADMIN.equals(user.getRole()))
            return true;
        return user.getName().equalsIgnoreCase(owner == null ? "" : owner);
    }

    /**
     * Whether items of owner are visible to a system user whose owner is userOwner: always for the
     * administrator, and for the others only items of the same owner when restricted.
     */
    public boolean isOwnerAccessible(String userOwner, String owner, boolean restricted)
    {
        if (isUnrestricted(userOwner) || !restricted)
            return true;
        return userOwner.equalsIgnoreCase(owner == null ? "" : owner);
    }

    public void flush()
    {
    }
}
