// Stand-in for the client's native folder iterator and resource-fork support (a native library
// on Mac and Windows). Absent here: the flags are off and resource names never match.
package com.ixdaria.exchange;

public class RestoreOption
{
    public static final boolean available = false;
    public static final boolean enabled = false;
    public static final boolean forkEnabled = false;
    public static final boolean UPDATE_LINK_TIME = false;

    public RestoreOption()
    {
        throw new UnsupportedOperationException("The native folder iterator is not available on this platform");
    }

    public static boolean matchesResource(byte[] path, byte[] newPath, boolean strict, boolean serverMode)
    {
        return false;
    }
}
