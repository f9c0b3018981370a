/*
 * Link to a native library for Windows. The constructor accepts only supported Windows versions,
 * then loads WinUtil64 or WinUtil32 depending on whether the JVM architecture is 64-bit. The many
 * native methods get their bodies from that library, which is loaded at most once per JVM and
 * shared by every instance. Two Java wrappers sit on top: startProcess forwards to a native
 * method, and getRegistryValue always returns null.
 */
package com.ixdaria.exchange;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public class WindowsUtil {

    /**
     * Read and written only inside the synchronized loadNativeLibrary; set only after loadLibrary
     * succeeds, so a failed load is tried again by the next constructor.
     */
    private static boolean loaded = false;

    /**
     * The JVM's own architecture, so a 32-bit JVM on 64-bit Windows reports "x86" and loads the
     * 32-bit library.
     */
    protected final static String osArch = System.getProperty( "os.arch");
    /**
     * Either property may be null, and every test below checks for that before using it.
     */
    protected final static String cpuIsaList = System.getProperty( "sun.cpu.isalist");
    protected final static boolean isAmd64 = (osArch != null && osArch.equals( "amd64"));
    protected final static boolean isX86_64 = (osArch != null && osArch.equals("x86_64"));
    protected final static boolean isPpc64 = (osArch != null && osArch.equals("ppc64"));
    /**
     * Only this test ignores case and matches a prefix; amd64, x86_64 and ppc64 must match
     * exactly.
     */
    protected final static boolean isIa64 = (osArch != null && osArch.toLowerCase().startsWith( "ia64"));
    /**
     * SPARC V9 is recognised by either property: os.arch starting with "sparcv9" or the ISA list
     * containing it.
     */
    protected final static boolean isSparcV9 = (osArch != null && osArch.startsWith( "sparcv9")) ||
                                               (cpuIsaList != null && cpuIsaList.indexOf( "sparcv9") != -1);
    /**
     * Example: "amd64" or "x86_64" gives true, while "x86" matches none of the tests and selects
     * WinUtil32.
     */
    protected final static boolean is64Bit = (isAmd64 || isSparcV9 || isX86_64 || isPpc64 || isIa64);

    protected final static String osName = System.getProperty( "os.name");

    public final static boolean isWindows = (osName != null && osName.startsWith( "Windows"));

    /**
     * osName is searched only after isWindows has shown it is not null. "Windows 10" passes, while
     * "Windows 98", "Windows Me" and "Windows 2000" fail the substring checks;
     * BuildFlags.disableNativeUtil turns support off everywhere.
     */
    public final static boolean isSupportedWindows = !BuildFlags.disableNativeUtil && isWindows && osName.indexOf( "95") == -1 &&
                                                     osName.indexOf( "98") == -1 && osName.indexOf( "Me") == -1 && osName.indexOf( "2000") == -1;

    public WindowsUtil() {
        // UnsatisfiedLinkError is an Error, so a static field that builds a WindowsUtil, as in
        // WinProcess and NativeStream, makes class initialization fail on other systems.
        if( !isWindows)
            throw new UnsatisfiedLinkError( "[WindowsUtil] Cannot initialize WindowsUtil on " + osName + ".");

        if( !isSupportedWindows)
            throw new UnsatisfiedLinkError( "[WindowsUtil] " + osName + " is not supported.");

        // Runs on every construction but loads the library at most once.
        loadNativeLibrary();
    }

    private static synchronized void loadNativeLibrary() {
        try {
            if( !loaded) {
                // System.loadLibrary maps the base name to the platform file, WinUtil64.dll or
                // WinUtil32.dll on Windows, and searches java.library.path for it.
                if (is64Bit)
                    System.loadLibrary( "WinUtil64");
                else
                    System.loadLibrary( "WinUtil32");
                loaded = true;
            }
        } catch( UnsatisfiedLinkError e ) {
            // A failed load is printed and swallowed, so the constructor still returns, and native
            // calls on the instance then throw UnsatisfiedLinkError.
            e.printStackTrace();
        }
    }

    /**
     * Native declarations whose bodies are bound from the loaded library when first called; a call
     * made before a successful load throws UnsatisfiedLinkError. Several share a name, so the
     * parameter types choose which one runs.
     */
    public native String b();

    public native String b( String var, String defVal);

    public native String f( String file);

    public native long g( String file);

    public native boolean a( String file, long timestamp);

    public native boolean c();

    public native boolean d();

    public native String h( String file);

    public native long e();

    public native long f();

    public native int g();

    public native String h();

    public native String i();

    public native String[] j();

    public native int i( String drive);

    public native String j( String drive);

    public native String k( String file);

    public native int l( String file);

    public native long m( String file);

    protected native long b( String name, int desiredAccess, int shareMode);

    protected native long b( String name, int desiredAccess, int shareMode, int creationDisposition);

    /**
     * These static natives can be called without an instance but still need the library, which
     * only the constructor loads.
     */
    public static native long a( ByteBuffer bb);

    public static native void a( long handle, ByteBuffer bb, int offset, int length, int bytesRead);

    public static native int b( long handle, ByteBuffer bb, int offset, int length, int bytesWritten);

    public native int a( long handle, byte buffer[], int offset, int length);

    public native void b( long handle, byte buffer[], int offset, int length);

    public native long a( long handle, long pos);

    public native void a( long handle);

    public native WinProcess a( String file, String cmdline, String env[], String user, String group, String dir, String title);

    public native void b( long handle);

    public native int c( long handle);

    public native void d( long handle);

    public native void e( long handle);

    public native void b( long job, long pipe);

    public native String a( String path, ObrMarker obrMarker);

    public native void a( String key, int value);

    public native int n( String key);

    public native void a( String key, String value, int size);

    public native boolean c( String file, String user);

    public native boolean o( String file);

    public native boolean p( String file);

    public native boolean q( String file);

    public native long r( String file);

    public native boolean b( String file, long timestamp);

    public native boolean s( String file);

    public native FileInfo2 a( String file, boolean backupMode);

    public native String a( short errorId);

    public native long c( long handle, long access);

    public native long f( long handle);

    public native boolean t( String file);

    public native boolean d( String file, String user);

    public native boolean e( String file, String user);

    public native boolean f( String file, String userDomain);

    public native boolean u( String file);

    public native void a( ArrayList list, String dir);

    public native byte[] v( String file);

    protected native void a( RegistryRootList list, String key, String name);

    public native long b( String key, int access);

    public native void g( long handle);

    public native void a( long hdl, FastPipedOutputStream output);

    public native void a( long hdl, InputStream errput);

    public native void k();

    public native String c( String file, int mode, int index);

    public native int a( int err);

    public native void l();

    /**
     * Forwards all seven arguments unchanged to the native a(...) and returns the WinProcess it
     * gives.
     */
    public WinProcess startProcess( String name, String cmdline, String env[], String user, String group, String dir, String title) {
        return a( name, cmdline, env, user, group, dir, title);
    }

    /**
     * A registry value (view: 0 or the 64-bit view 512). The native library has no reader for the
     * registry, so no value is ever found.
     */
    public String getRegistryValue(String key, int view, int type) {
        // So every caller has to handle a null result, for any key.
        return null;
    }
}
