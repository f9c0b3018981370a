package com.ixdaria.obs;

/**
 * A login name that starts with a dot.
 */
public class LeadingDotException extends UserApiException
{
    public LeadingDotException(String message)
    {
        super(message);
    }
}
