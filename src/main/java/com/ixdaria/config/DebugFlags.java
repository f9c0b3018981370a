package com.ixdaria.config;

/**
 * Switches of the receiver pages, off unless set as system properties.
 */
public class DebugFlags
{
    /** Only a caller on this machine may choose a receiver's home directory. */
    public static boolean restrictHomeDir = Boolean.getBoolean("com.ixdaria.config.restrictHomeDir");

    /** Only a caller on this machine may choose a receiver's listening address. */
    public static boolean restrictListenHost = Boolean.getBoolean("com.ixdaria.config.restrictListenHost");
}
