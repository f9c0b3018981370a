package com.ixdaria.afc.cxp;

/**
 * A setting that cannot be read or applied.
 */
public class SettingException extends Exception
{
    public SettingException(String message)
    {
        super(message);
    }

    public SettingException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
