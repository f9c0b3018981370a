package com.ixdaria.config;

/**
 * Debug switches of the receiver, off unless set as system properties.
 */
public class AppSettings
{
    public static boolean debug = Boolean.getBoolean("com.ixdaria.config.debug");

    public static boolean timingEnabled = Boolean.getBoolean("com.ixdaria.config.timing");
}
