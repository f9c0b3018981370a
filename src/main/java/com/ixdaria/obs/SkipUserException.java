package com.ixdaria.obs;

/**
 * A user that a listing leaves out.
 */
public class SkipUserException extends UserApiException
{
    public SkipUserException(String message)
    {
        super(message);
    }
}
