package com.ixdaria.obs;

/**
 * A new login name with characters a folder name cannot hold.
 */
public class InvalidCharactersException extends InvalidLoginException
{
    public InvalidCharactersException(String message)
    {
        super(message);
    }
}
