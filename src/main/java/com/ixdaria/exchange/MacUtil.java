/*
 * Declares native entry points implemented in a platform library, which is loaded only on
 * supported Mac systems.
 */
package com.ixdaria.exchange;

public class MacUtil
{

    public MacUtil()
    {
    }

    public native byte[] c(String path);

    public native void a(String path, byte data[], boolean flag);

    public native void a(String path, long value);

    public static native boolean a(String source, String target);

    public static native boolean d(String path);

    public static native boolean a(byte first[], byte second[], boolean flag1, boolean flag2);

    public static native boolean e(String path);

    public native long f(String path);

    public native int a(long handle, byte buffer[], int offset, int length);

    public native long a(long handle, long value);

    public native void a(long handle);

    public native long g(String path);

    public native boolean c(String path, String value, boolean flag);

    public native void a(String path, SizedVector entries);

    public native DirEntryFile h(String path);

    public native boolean i(String path);

    public native void b(String path, byte data[], boolean flag);

    public static final boolean isMacOs;

    /**
     * isMacOs is true only when native libraries are not skipped, os.name starts with Mac, and
     * VersionUtil.compareVersions accepts os.version against 10.3.
     */
    static 
    {
        String osName = System.getProperty("os.name");
        if(BuildFlags.skipNativeLibs)
            isMacOs = false;
        else
        if(osName != null && osName.startsWith("Mac"))
            isMacOs = VersionUtil.compareVersions(System.getProperty("os.version"), "10.3");
        else
            isMacOs = false;
        if(isMacOs)
        {
            // The library is loaded once, at class initialization. If it cannot be found,
            // loadLibrary throws UnsatisfiedLinkError and the class fails to initialize.
            String libName = OsFlags.getLibraryName("MacUtil");
            System.loadLibrary(libName);
        }
    }
}
