package com.ixdaria.afc.net.rps;

/**
 * Switches of the replication system.
 */
public class RpsSettings
{
    public static boolean debugEnabled = Boolean.getBoolean("com.ixdaria.afc.net.rps.debug");
}
