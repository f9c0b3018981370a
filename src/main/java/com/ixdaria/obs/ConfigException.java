package com.ixdaria.obs;

/**
 * A settings change that cannot be saved.
 */
public class ConfigException extends Exception
{
    public ConfigException(String msg)
    {
        super(msg);
    }
}
