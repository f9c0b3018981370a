package com.ixdaria.obs;

/**
 * The licence key of the server cannot be read or is not valid.
 */
public class LicenseKeyException extends RuntimeException
{
    public LicenseKeyException(String message)
    {
        super(message);
    }
}
