package com.ixdaria.obs;

/**
 * A login name that starts with whitespace.
 */
public class LeadingWhitespaceException extends UserApiException
{
    public LeadingWhitespaceException(String message)
    {
        super(message);
    }
}
