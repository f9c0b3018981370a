package com.ixdaria.obs;

/**
 * A login name with characters a folder name cannot hold.
 */
public class InvalidLoginNameException extends UserApiException
{
    public InvalidLoginNameException(String message)
    {
        super(message);
    }
}
