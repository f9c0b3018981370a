/*
 * Reads the OS name and processor architecture properties once, when the class loads, and derives
 * constant platform flags from them by prefix or exact match. The library-name and computer-name
 * helpers build on those flags, so their results cannot change during a run. A missing property
 * reads as an empty string.
 */
package com.ixdaria.exchange;

/**
 * Operating system and processor of the client, read once from the JVM.
 */
public class OsFlags
{
    public static final String osName = System.getProperty("os.name", "");
    /**
     * Only the architecture is lowercased; the OS name is matched case-sensitively.
     */
    public static final String osArch = System.getProperty("os.arch", "").toLowerCase();

    public static final boolean isWindows = osName.startsWith("Windows");
    public static final boolean isLinux = osName.startsWith("Linux");
    public static final boolean isMac = osName.startsWith("Mac");
    public static final boolean isSolaris = osName.startsWith("SunOS") || osName.startsWith("Solaris");
    public static final boolean isAix = osName.startsWith("AIX");
    public static final boolean isHpux = osName.startsWith("HP-UX");
    /**
     * True for any name not matched above, including an empty one.
     */
    public static final boolean isOtherUnix = !isWindows && !isLinux && !isMac && !isSolaris && !isAix && !isHpux;

    public static final boolean isX86_64 = osArch.equals("amd64") || osArch.equals("x86_64");
    /**
     * The pattern accepts i386 through i686.
     */
    public static final boolean isX86 = !isX86_64 && (osArch.equals("x86") || osArch.matches("i[3-6]86"));
    public static final boolean isPpc64 = osArch.startsWith("ppc64");
    public static final boolean isPpc = !isPpc64 && osArch.startsWith("ppc");
    public static final boolean isPower = osArch.startsWith("power") || isPpc || isPpc64;
    public static final boolean isArm = osArch.startsWith("arm") || osArch.startsWith("aarch64");
    /**
     * Any architecture containing "64", such as ppc64, aarch64 or ia64, counts as 64-bit;
     * otherwise the JVM data model property decides, and isArch32Bit and is64Bit simply mirror
     * this result.
     */
    public static final boolean isArch64Bit = osArch.indexOf("64") >= 0 || "64".equals(System.getProperty("sun.arch.data.model"));
    public static final boolean isArch32Bit = !isArch64Bit;
    public static final boolean is64Bit = isArch64Bit;
    public static final boolean isWindowsIa64 = isWindows && osArch.equals("ia64");
    public static final boolean isWindowsArm = isWindows && isArm;

    /**
     * Restores write plain files only (no native file services), as on platforms without them.
     */
    public static final boolean fileBased = !isWindows && !isMac;

    /**
     * The file name of a native library for this platform, e.g. "FileSysUtil" gives
     * "libFileSysUtil64.so" on 64-bit Linux.
     */
    public static String getLibraryName(String name)
    {
        // Windows and Linux names carry the bit width, macOS names do not.
        String bits = isArch64Bit ? "64" : "32";
        if (isWindows)
            return name + bits + ".dll";
        if (isMac)
            return "lib" + name + ".jnilib";
        return "lib" + name + bits + ".so";
    }

    public static String getHostName()
    {
        return AppConfig.getHostName();
    }

    public static String getComputerName()
    {
        String name = System.getenv(isWindows ? "COMPUTERNAME" : "HOSTNAME");
        // An unset or empty environment variable falls back to the host name from AppConfig.
        return name == null || "".equals(name) ? getHostName() : name;
    }

    public static String getLocalName()
    {
        return getComputerName();
    }
}
