package com.ixdaria.config;

/**
 * Thrown when a licence key or licence data fails its checks, or the licence has expired.
 */
public class LicenseException extends RuntimeException
{
    public LicenseException(String msg)
    {
        super(msg);
    }
}
