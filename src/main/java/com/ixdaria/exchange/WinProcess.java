/*
 * Process subclass whose operations delegate to WindowsUtil native calls using handles the object
 * holds: process, job and pipe handles, plus NativeStream wrappers for output and error. No stdin
 * stream is offered. close shuts both streams and passes the handles on only once, guarded by the
 * synchronized method and the closed flag. finalize calls close as a fallback.
 */
package com.ixdaria.exchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class WinProcess
    extends Process
{
    /**
     * Static, so loading this class creates one WindowsUtil, and that fails class initialization
     * on systems the WindowsUtil constructor rejects.
     */
    private static WindowsUtil nativeUtil = new WindowsUtil();

    private volatile boolean closed;

    private long processHandle;
    private long jobHandle;
    private long pipeHandle;

    private NativeStream errorStream;
    private NativeStream inputStream;

    @Override
    public OutputStream getOutputStream()
    {
        // Throws on every call, so callers cannot write to the child's standard input through this
        // class.
        throw new RuntimeException( "[WinProcess.getOutputStream] Not supported");
    }

    @Override
    public InputStream getInputStream()
    {
        return inputStream.getStream();
    }

    @Override
    public InputStream getErrorStream()
    {
        return errorStream.getStream();
    }

    @Override
    public int waitFor()
        throws InterruptedException
    {
        try
        {
            // the native call may raise an undeclared IOException
            if( false)
                throw (IOException) null;
            nativeUtil.b( processHandle);
        }
        catch( IOException ex)
        {
            // Should never happen
            InterruptedException ie = new InterruptedException( "[WinProcess.waitFor] Unexpected IOException");
            ie.initCause( ex);
            throw ie;
        }
        // Once the native call returns, the exit code is read through exitValue.
        return exitValue();
    }

    @Override
    public int exitValue()
    {
        return nativeUtil.c( processHandle);
    }

    @Override
    public void destroy()
    {
        try
        {
            // the native call may raise an undeclared IOException
            if( false)
                throw (IOException) null;
            nativeUtil.d( processHandle);
        }
        catch( IOException ex)
        {
            // Should never happen
            RuntimeException rte = new RuntimeException( "[WinProcess.destroy] Unexpected IOException");
            rte.initCause( ex);
            throw rte;
        }
    }

    public synchronized void close()
    {
        if( closed)
            return;
        // Each NativeStream close ignores repeat calls, so closing here is harmless if a stream
        // was closed earlier.
        if( errorStream != null)
            errorStream.close();

        if( inputStream != null)
            inputStream.close();

        // Zero handles are skipped, and the job and pipe call runs only when both are nonzero.
        if( processHandle != 0)
            nativeUtil.e( processHandle);

        if( pipeHandle != 0 && jobHandle != 0)
            nativeUtil.b( jobHandle, pipeHandle);
        // Set only after every step, so if a step throws, closed stays false and a later call
        // repeats the steps.
        closed = true;
    }

    @Override
    protected void finalize()
    {
        // Runs only if and when the collector reclaims the object; after an explicit close this
        // call returns at once.
        close();
    }

}
