package com.ixdaria.obs;

/**
 * The system user logged on to the admin pages, kept in the session as "system" (005's actions
 * read the same attribute as a SystemUser). The password is the one typed at the logon.
 */
public class LoginCredentials extends SystemUser implements java.io.Serializable
{
    public LoginCredentials(String loginName, String password)
    {
        this(loginName, password, AccessControl.ROLE_ADMIN, "");
    }

    public LoginCredentials(String loginName, String password, String role, String owner)
    {
        super(loginName, password, role, owner);
    }

    public String getLoginName()
    {
        return getName();
    }

    public String getUsername()
    {
        return getName();
    }
}
