package com.ixdaria.obs;

/**
 * A profile setting that cannot be worked out (e.g. the licence state is unknown).
 */
public class ProfileException extends Exception
{
    public ProfileException(String message)
    {
        super(message);
    }
}
