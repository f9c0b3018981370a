/*
 * Holds static debug switches, each read once from a system property when the class loads, so
 * setting the property later changes nothing.
 */
package com.ixdaria.obs;

/**
 * Debug switches, set as system properties "obs.debug.<name>=true". All are off by default.
 */
public class DebugFlags
{
    public static boolean DEBUG = Boolean.getBoolean("obs.debug.DEBUG");
    public static boolean VERBOSE = Boolean.getBoolean("obs.debug.VERBOSE");
    /**
     * A copy of VERBOSE taken at class load; the two are separate fields, so assigning one later
     * leaves the other as it was.
     */
    public static boolean verbose = VERBOSE;
    public static boolean USER_LOCK = Boolean.getBoolean("obs.debug.USER_LOCK");
    /**
     * Both aliases copy USER_LOCK the same way, so obs.debug.USER_LOCK sets all three at class
     * load.
     */
    public static boolean debugUserLock = USER_LOCK;
    public static boolean userLockDebug = USER_LOCK;
    public static boolean keepTempFiles = Boolean.getBoolean("obs.debug.keepTempFiles");
    public static boolean debugExceptions = Boolean.getBoolean("obs.debug.debugExceptions");
    public static boolean debugTiming = Boolean.getBoolean("obs.debug.debugTiming");
    public static boolean suppressErrorReports = Boolean.getBoolean("obs.debug.suppressErrorReports");
    public static boolean ignoreIndexCheck = Boolean.getBoolean("obs.debug.ignoreIndexCheck");
    public static boolean BLOCK_TRACE = Boolean.getBoolean("obs.debug.BLOCK_TRACE");
    public static boolean delayReply = Boolean.getBoolean("obs.debug.delayReply");
    public static boolean DELAY_MOVE_REPLY = Boolean.getBoolean("obs.debug.DELAY_MOVE_REPLY");
    public static boolean delayDeleteReply = Boolean.getBoolean("obs.debug.delayDeleteReply");
}
