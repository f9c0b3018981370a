package com.ixdaria.obs;

/**
 * Debug switches of the user admin, set as system properties "obs.debug.<name>=true".
 */
public class DebugConfig
{
    public static boolean enabled = Boolean.getBoolean("obs.debug.enabled");
    public static boolean DEBUG = enabled;
    public static boolean DEBUG_ENABLED = enabled;
    public static boolean RELOAD_USERS = Boolean.getBoolean("obs.debug.RELOAD_USERS");
    public static boolean smbPartnerMode = Boolean.getBoolean("obs.debug.smbPartnerMode");
}
