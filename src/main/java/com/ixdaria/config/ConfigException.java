package com.ixdaria.config;

import java.io.IOException;

/**
 * A redo log that cannot be read or replayed: a corrupt record or an unknown record type.
 */
public class ConfigException extends IOException
{
    public ConfigException(String msg)
    {
        super(msg);
    }
}
