package com.ixdaria.obs;

/**
 * A user whose directory (LDAP) account was disabled cannot be enabled.
 */
public class DisabledLdapUserException extends UserApiException
{
    private final String loginName;

    public DisabledLdapUserException(String loginName)
    {
        super("The directory account of " + loginName + " was disabled");
        this.loginName = loginName;
    }

    public String getLoginName()
    {
        return loginName;
    }
}
