package com.ixdaria.obs;

/**
 * A login name that ends with whitespace.
 */
public class TrailingWhitespaceException extends UserApiException
{
    public TrailingWhitespaceException(String message)
    {
        super(message);
    }
}
