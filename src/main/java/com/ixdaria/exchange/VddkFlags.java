package com.ixdaria.exchange;

/**
 * Switches of the VDDK disk restore.
 */
public class VddkFlags
{
    /**
     * Apply each delta from a local copy instead of streaming it to the host.
     */
    public static final boolean legacyDelta = "true".equalsIgnoreCase(System.getProperty("com.ixdaria.afc.vddk.legacydelta"));
}
