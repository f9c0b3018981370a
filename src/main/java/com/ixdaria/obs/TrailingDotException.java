package com.ixdaria.obs;

/**
 * A login name that ends with a dot.
 */
public class TrailingDotException extends UserApiException
{
    public TrailingDotException(String message)
    {
        super(message);
    }
}
