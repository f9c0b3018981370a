// Stand-in for the Windows client's native EFS (encrypted file system) streams, a Windows JNI
// library. Absent here: opening a stream fails, which the restore treats as a failed write.
package com.ixdaria.exchange;

import java.io.IOException;
import java.io.OutputStream;

public class EfsFileStreams
{
    public static OutputStream openOutputStream(String path, boolean raw) throws IOException
    {
        throw new IOException("EFS streams are not available on this platform");
    }
}
