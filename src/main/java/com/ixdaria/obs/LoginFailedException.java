/*
 * Can be caught as an InvalidLoginException, along with other refused logins.
 */
package com.ixdaria.obs;

/**
 * A wrong password.
 */
public class LoginFailedException extends InvalidLoginException
{
    public LoginFailedException(String message)
    {
        super(message);
    }
}
