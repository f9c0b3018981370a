package com.ixdaria.obs;

/**
 * A system user: one who logs on to the admin pages (the administrator and the sub-admins of
 * conf/sysUser.xml). The password is kept as StringCodec.encode gives it.
 */
public class SystemUser
{
    private final String name;

    private final String password;

    private final String role;

    private final String owner;

    private String hostname = "";

    public SystemUser(String name, String password, String role, String owner)
    {
        this.name = name;
        this.password = password;
        this.role = role;
        this.owner = owner == null ? "" : owner;
    }

    public String getName()
    {
        return name;
    }

    public String getPassword()
    {
        return password;
    }

    public String getRole()
    {
        return role;
    }

    /** The system user who owns this one ("" for the administrator) */
    public String getOwner()
    {
        return owner;
    }

    /** The host name this system user's backup clients call */
    public String getHostname()
    {
        return hostname;
    }

    public void setHostname(String hostname)
    {
        this.hostname = hostname == null ? "" : hostname;
    }

    /** The key of its backup users: the owner name used in user folder names */
    public String getKey()
    {
        return AccessControl.ROLE_ADMIN.equals(role) ? "" : name;
    }
}
