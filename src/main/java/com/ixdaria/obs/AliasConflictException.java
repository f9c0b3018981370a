package com.ixdaria.obs;

/**
 * A login name already used by a user of another owner.
 */
public class AliasConflictException extends UserApiException
{
    public AliasConflictException(String owner, String loginName)
    {
        super("Login Name '" + loginName + "' is used by " + owner);
    }
}
