package com.ixdaria.obs;

/**
 * A status change that the user's state does not allow.
 */
public class UserStateException extends UserApiException
{
    public UserStateException(String message)
    {
        super(message);
    }
}
