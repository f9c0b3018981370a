package com.ixdaria.obs;

/**
 * A login that is refused: no such user, a wrong password or an invalid name.
 */
public class InvalidLoginException extends UserApiException
{
    public InvalidLoginException(String message)
    {
        super(message);
    }
}
