package com.ixdaria.obs;

/**
 * A paid user that the licence has no room for.
 */
public class PaidLimitException extends UserApiException
{
    public PaidLimitException(String message)
    {
        super(message);
    }
}
