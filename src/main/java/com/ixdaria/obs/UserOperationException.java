package com.ixdaria.obs;

/**
 * A user operation that failed.
 */
public class UserOperationException extends UserApiException
{
    public UserOperationException(String message)
    {
        super(message);
    }
}
