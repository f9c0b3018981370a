/*
 * Pairs an InputStream with a native handle; close passes the handle to WindowsUtil.e only once,
 * guarded by the synchronized method and the closed flag.
 */
package com.ixdaria.exchange;

import java.io.InputStream;

public class NativeStream
{
    private static final WindowsUtil nativeUtil = new WindowsUtil();

    private volatile boolean closed;

    private InputStream stream;
    private long handle;

    public InputStream getStream()
    {
        return stream;
    }

    public synchronized void close()
    {
        if( closed)
            return;
        nativeUtil.e( handle);
        closed = true;
    }

}
