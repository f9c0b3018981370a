/*
 * Each static method fetches the session's resources from ObcSession.getObcResources() at call
 * time and forwards the key and arguments unchanged. No lookup result is cached here.
 */
package com.ixdaria.exchange;

import com.ixdaria.obc.core.ObcSession;

/**
 * The core messages ("ObcCoreRes") for the backup tasks.
 */
public class Messages
{
    public static String getString(String key)
    {
        return ObcSession.getObcResources().getString(key);
    }

    public static String getMessage(String key, Object... args)
    {
        return ObcSession.getObcResources().getMessage(key, args);
    }

    public static String format(String key, Object... args)
    {
        return ObcSession.getObcResources().format(key, args);
    }

    public static String formatMessage(String key, Object... args)
    {
        return ObcSession.getObcResources().formatMessage(key, args);
    }
}
