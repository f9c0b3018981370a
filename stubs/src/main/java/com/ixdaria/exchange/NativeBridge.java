// Stand-in for the client's Windows native library bridge (JNI: registry, file attributes, icons,
// domain logon, native file output). That library cannot load here: the flags say it is absent, as
// the code's loading path checks them (ObcSession, MsClusterManager, RestoreOutputStream); a call
// into the library fails as a native method without its library does (UnsatisfiedLinkError, which
// the code catches), the registry reads find no key (-1 or ""), as on a machine without the software
// asked about, and the set-up and release of a caller's native state (init, release) find nothing
// to do.
package com.ixdaria.exchange;

import java.nio.ByteBuffer;

public class NativeBridge
{
    public static final boolean available = false;
    public static final boolean nativeLoaded = false;
    public static final boolean supported = false;

    public NativeBridge()
    {
    }

    private static UnsatisfiedLinkError absent()
    {
        return new UnsatisfiedLinkError("The native library is not available on this platform");
    }

    public void init(int mode) { }
    public boolean isLicensed() { throw absent(); }
    public String query(short key) { throw absent(); }
    public String getValue(short key) { throw absent(); }
    public void prepare() { throw absent(); }
    public void release() { }
    public String getDomainName() { throw absent(); }
    public String getDomainUser() { throw absent(); }
    public String getLoginDomain() { throw absent(); }
    public String getLoginName() { throw absent(); }
    public String getDisplayName(String path) { throw absent(); }
    public int getDriveType(String path) { throw absent(); }
    public int getVolumeType(String path) { throw absent(); }
    public int getPageSize(String path) { throw absent(); }
    public int getAttributes(String path) { throw absent(); }
    public void setAttributes(String path, Object acl, int attributes) { throw absent(); }
    public void setMode(String path, int mode) { throw absent(); }
    public boolean hasIcon(String path) { throw absent(); }
    public byte[] getIconData(String path) { throw absent(); }
    public long readLong(String key) { return -1L; }
    public String readRegistry(String key) { return ""; }
    public long readRegistryLong(String key) { return -1L; }
    public String readRegistryString(String key) { return ""; }
    public String readRegistryValue(String key, int view, int type) { throw absent(); }
    public long getRegistryLong(String key) { return -1L; }
    public String getRegistryString(String key) { return ""; }
    public String getMapiPath() { throw absent(); }
    public String getLibraryPath() { throw absent(); }
    public void setRegistryValue(String key, long value) { throw absent(); }
    public long openFile(String path) { throw absent(); }
    public long createFile(String path, int access, int share, int disposition) throws java.io.IOException { throw absent(); }
    public void closeFile(long handle) { throw absent(); }
    public int write(long handle, byte[] buffer, int offset, int len) { throw absent(); }
    public static void writeBuffer(long handle, ByteBuffer buffer, int offset, int len, int bufferSize) { throw absent(); }
}
