package com.ixdaria.exchange;

/**
 * Holds a native handle. Call {@link #release()} to free it.
 */
public class NativeHandle
{
    /**
     * The native handle
     */
    private long    lNativeHandle;

    /**
     * Internal method to return the native handle
     * 
     * @return The native handle
     */
    public long getHandle()
    {
        return lNativeHandle;
    }

    /**
     * Releases this object to the native library
     */
    public void release()
    {
        // The stored value is not cleared, so a second release passes the same handle again, and
        // getHandle still returns it.
        MapiMessageBackupManager.releaseHandle(lNativeHandle);
    }

    /**
     * Returns the native handle value as a string
     * 
     * @return The native handle as a string
     */
    @Override
    public String toString()
    {
        return (new Long(lNativeHandle)).toString();
    }
}
