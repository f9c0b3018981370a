package com.ixdaria.obs;

/**
 * A new login name that ends with a dot.
 */
public class LoginNameEndsWithDotException extends InvalidLoginException
{
    public LoginNameEndsWithDotException(String message)
    {
        super(message);
    }
}
