package com.ixdaria.exchange;

/**
 * Switches of this build, read once from system properties ("com.ixdaria.obc.build.<name>").
 */
public class BuildFlags
{
    public static final boolean debugBuild = flag("debug");
    /** Use plain Java streams instead of native ones. */
    public static final boolean forceJava = flag("forceJava");
    public static final boolean disableNativeUtil = flag("disableNativeUtil");
    public static final boolean skipNativeLibs = flag("skipNativeLibs");

    private static boolean flag(String name)
    {
        return "true".equalsIgnoreCase(System.getProperty("com.ixdaria.obc.build." + name));
    }
}
