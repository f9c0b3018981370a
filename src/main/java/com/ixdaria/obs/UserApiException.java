package com.ixdaria.obs;

/**
 * A request to the user API or the user admin that cannot be carried out; the message is the
 * reply text.
 */
public class UserApiException extends Exception
{
    public UserApiException(String message)
    {
        super(message);
    }

    public UserApiException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
