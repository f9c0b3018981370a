/*
 * Holds boolean switches, each true only when its system property equals "true", ignoring case;
 * the properties are read once, when the interface is initialized, so later changes to them are
 * not seen.
 */
package com.ixdaria.exchange;

/**
 * Debug switches of the Exchange mail modules, read once from system properties.
 */
public interface DebugFlags
{
    public static final boolean debug = "true".equalsIgnoreCase(System.getProperty("com.ixdaria.afc.msmail.debug"));

    /**
     * Same value as debug under another name, as enabled is.
     */
    public static final boolean debugMode = debug;

    public static final boolean verbose = "true".equalsIgnoreCase(System.getProperty("com.ixdaria.afc.msmail.verbose"));

    public static final boolean enabled = debug;

    public static final boolean debugTickets = "true".equalsIgnoreCase(System.getProperty("com.ixdaria.afc.msmail.tickets.debug"));

    public static final boolean quietMapiErrors = "true".equalsIgnoreCase(System.getProperty("com.ixdaria.afc.msmail.quiet"));
}
