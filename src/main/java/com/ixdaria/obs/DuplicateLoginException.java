package com.ixdaria.obs;

/**
 * A login name already used under the same owner.
 */
public class DuplicateLoginException extends UserApiException
{
    public DuplicateLoginException(String ownerDisplayName, String loginName)
    {
        super("Login Name '" + loginName + "' is used (" + ownerDisplayName + ")");
    }
}
