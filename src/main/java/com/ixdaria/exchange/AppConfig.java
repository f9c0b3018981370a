/*
 * Reads the OS name, version and architecture and the com.ixdaria.obc.* switches once, when the
 * class is loaded, into static fields that the rest of the client reads directly. Several fields
 * are aliases holding the same value as another field. Platform-specific switches are on only when
 * the platform matches and the switch is also set. The "no" switches are inverted, so those
 * behaviours stay on by default. Host name and address lookups fall back to empty strings, and
 * isSchedulerEnabled is the one method that reads its property again on each call.
 */
package com.ixdaria.exchange;

import java.net.InetAddress;

/**
 * The client's platform facts and run switches, read once from the JVM. Switches are off unless a
 * system property "com.ixdaria.obc.<name>" is "true".
 */
public class AppConfig
{
    public static final String osName = System.getProperty("os.name", "");
    public static final String osVersion = System.getProperty("os.version", "");
    public static final String osArch = System.getProperty("os.arch", "");
    /**
     * For example, "Windows 10" and "10.0" give "Windows 10 10.0"; an unset name and version give
     * a single space.
     */
    public static final String osFullName = osName + " " + osVersion;

    public static final boolean isWindows = osName.startsWith("Windows");
    public static final boolean IS_WINDOWS = isWindows;
    public static final boolean IS_WIN_95 = osName.equals("Windows 95");
    public static final boolean IS_WIN_98 = osName.equals("Windows 98");
    public static final boolean IS_WIN_ME = osName.equals("Windows Me");
    public static final boolean IS_WIN_NT = osName.equals("Windows NT");
    public static final boolean IS_WIN_2000 = osName.equals("Windows 2000");
    public static final boolean isXp = osName.equals("Windows XP");
    public static final boolean isLinux = osName.startsWith("Linux");
    public static final boolean isMac = osName.startsWith("Mac");
    public static final boolean isMacOs = isMac;
    public static final boolean isSolaris = osName.startsWith("SunOS") || osName.startsWith("Solaris");
    public static final boolean isNetWare = osName.startsWith("NetWare");
    /**
     * Windows and NetWare count as the platforms without POSIX links and chmod, and this value
     * drives the link and chmod fields below.
     */
    public static final boolean nonPosixPlatform = isWindows || isNetWare;
    /**
     * Any architecture name containing "64", such as amd64 or x86_64, counts as 64-bit.
     */
    public static final boolean is64Bit = osArch.indexOf("64") >= 0;
    public static final boolean IS_64_BIT = is64Bit;

    /** File systems: links and shortcuts. */
    public static final boolean HARD_LINK_SUPPORTED = !nonPosixPlatform;
    public static final boolean NATIVE_LINK_SUPPORTED = !nonPosixPlatform;
    public static final boolean SHORTCUT_SUPPORTED = isWindows;
    public static final boolean isChmodUnavailable = nonPosixPlatform;
    /**
     * File names are compared ignoring case on Windows and Mac.
     */
    public static final boolean ignoreCase = isWindows || isMac;

    /** Native helpers: none are loaded unless switched on. */
    public static final boolean useNativeBridge = flag("useNativeBridge");
    public static final boolean useNativeLibrary = useNativeBridge;
    public static final boolean NATIVE_LIBRARY_ENABLED = useNativeBridge;
    public static final boolean nativeEnabled = useNativeBridge;
    public static final boolean loadNative = useNativeBridge;
    public static final boolean useJavaFolderIterator = flag("useJavaFolderIterator");
    public static final boolean skipPlatform = flag("skipPlatform");
    public static final boolean restrictedPlatform = flag("restrictedPlatform");
    public static final boolean useVolumeShadowCopy = isWindows && flag("useVolumeShadowCopy");
    public static final boolean shadowCopyEnabled = useVolumeShadowCopy;
    public static final boolean hyperV = isWindows && flag("hyperV");
    /**
     * Both sub-switches also need hyperV to be on, and through it Windows.
     */
    public static final boolean hyperVR2 = hyperV && flag("hyperVR2");
    public static final boolean hyperV2012 = hyperV && flag("hyperV2012");
    public static final boolean useResourcePermission = flag("useResourcePermission");

    /** Log-on switches. */
    public static final boolean noLoginRequired = flag("noLoginRequired");
    public static final boolean loginOptional = flag("loginOptional");
    public static final boolean checkLanManagerAuth = isWindows && flag("checkLanManagerAuth");
    /**
     * Unlike the fields around it, this one is not final and starts false, so other code can set
     * it at run time.
     */
    public static boolean isConfigured = false;

    /** Restore and backup behaviour. */
    public static final boolean fileRestore = flag("fileRestore");
    public static final boolean useNewRestore = flag("useNewRestore");
    /**
     * Inverted switch: attributes are preserved unless noPreserveAttributes is "true".
     */
    public static final boolean preserveAttributes = !flag("noPreserveAttributes");
    public static final boolean preserveTimestamp = !flag("noPreserveTimestamp");
    public static final boolean checkLinkTarget = flag("checkLinkTarget");
    public static final boolean cdbModeDisabled = flag("cdbModeDisabled");
    public static final boolean cdbModeAvailable = !cdbModeDisabled;
    public static final boolean forceInactiveLocalBackup = flag("forceInactiveLocalBackup");

    /** Display. */
    public static final boolean useGrayedIcons = flag("useGrayedIcons");
    public static final boolean grayDisabledIcons = useGrayedIcons;
    public static final boolean useKbUnits = flag("useKbUnits");

    /** Debugging. */
    public static final boolean debug = flag("debug");
    public static final boolean debugMode = debug;
    public static final boolean backupSetDebug = flag("backupSetDebug");
    public static final boolean testMode = flag("testMode");

    public static final String productName = "Restore";

    private static boolean flag(String name)
    {
        // Matches "true" in any case, so "TRUE" turns a switch on; an unset property or any other
        // value leaves it off.
        return "true".equalsIgnoreCase(System.getProperty("com.ixdaria.obc." + name));
    }

    public static String getBuildInfo()
    {
        // Returns a fixed string and does not read any property or file.
        return "v6.29.0.0";
    }

    public static String getHostName()
    {
        try
        {
            return InetAddress.getLocalHost().getHostName();
        }
        catch (Exception e)
        {
            // Any lookup failure gives an empty string rather than an exception.
            return "";
        }
    }

    public static String getLocalHostName()
    {
        return getHostName();
    }

    public static String getIp()
    {
        try
        {
            return InetAddress.getLocalHost().getHostAddress();
        }
        catch (Exception e)
        {
            return "";
        }
    }

    public static String getDefaultOwner()
    {
        return System.getProperty("user.name", "");
    }

    public static int getProcessorCount()
    {
        return Runtime.getRuntime().availableProcessors();
    }

    public static int cpuCount()
    {
        return getProcessorCount();
    }

    public static boolean isSchedulerEnabled()
    {
        // Reads the property at each call, so setting it after class loading still takes effect,
        // unlike the final fields.
        return flag("scheduler");
    }
}
