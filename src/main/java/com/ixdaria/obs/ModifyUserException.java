package com.ixdaria.obs;

/**
 * A change to a user that its settings do not allow.
 */
public class ModifyUserException extends UserApiException
{
    public ModifyUserException(String message)
    {
        super(message);
    }
}
