package com.ixdaria.obs;

/**
 * A user whose directory (LDAP) account was deleted cannot be enabled.
 */
public class DeletedLdapUserException extends UserApiException
{
    private final String loginName;

    public DeletedLdapUserException(String loginName)
    {
        super("The directory account of " + loginName + " was deleted");
        this.loginName = loginName;
    }

    public String getLoginName()
    {
        return loginName;
    }
}
