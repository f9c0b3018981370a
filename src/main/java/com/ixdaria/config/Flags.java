package com.ixdaria.config;

/**
 * Switches of the receiver, off unless set as system properties.
 */
public class Flags
{
    public static boolean crcRunOnce = Boolean.getBoolean("com.ixdaria.config.crcRunOnce");

    public static boolean crcForceAllFiles = Boolean.getBoolean("com.ixdaria.config.crcForceAllFiles");

    public static boolean crcCheckDebug = Boolean.getBoolean("com.ixdaria.config.crcCheckDebug");

    public static boolean licErrDebug = Boolean.getBoolean("com.ixdaria.config.licErrDebug");

    /** Only a caller on this machine may change the system home. */
    public static boolean restrictRemoteAccess = Boolean.getBoolean("com.ixdaria.config.restrictRemoteAccess");
}
