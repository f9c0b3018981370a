/*
 * Signals liveness between processes through flag files in an IPC directory. run first resets both
 * flags, then every two seconds checks the stop flag, calling onStopped and exiting if it is set.
 * It rewrites the running file when that file is missing or older than 60 s, and at most every 30
 * s across all instances it triggers garbage collection. stopRunning ends the loop from inside the
 * process, and both flags are released on every exit. Subclasses change the file names and the
 * hooks.
 */
package com.ixdaria.exchange;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import com.ixdaria.obc.core.DebugLog;

public class IpcThread extends Thread
{
    /**
     * Static, so the 30 s garbage-collection interval is shared by every IpcThread in the process.
     */
    private static long lastGcTime = 0;
    /**
     * Set by stopRunning and checked after each sleep.
     */
    private boolean stopRequested = false;
    /**
     * Lets stopRunning cut the two-second sleep short through wakeUp.
     */
    private Sleeper waiter = new Sleeper();
    protected File ipcHome;

    /**
     * These files and flags are created lazily from ipcHome and the overridable name getters, so a
     * subclass's file names apply even though its fields are assigned after this class's
     * constructor.
     */
    private File runningFile;
    private File statusFile;
    private FileFlag runningFlag;
    private FileFlag statusFlag;
    private String runningStatus;
    /**
     * Fixed at class load; also enabled when the system property equals "true", ignoring case.
     */
    public final static boolean debug = DebugLog.debugEnabled
            || "true".equalsIgnoreCase( System.getProperty( "com.ixdaria.obc.core.ipc.IpcThread.debug" ) );
    protected BackupSetEventDispatcher logger;

    public IpcThread( String name, File ipcHome, String runningStatus, BackupSetEventDispatcher logger )
    {
        super( name );
        this.logger = logger;
        // init must not touch the running or stop files, because subclass fields used in their
        // names are not yet assigned at this point.
        init( ipcHome, runningStatus );
    }

    private void init( File ipcHome, String runningStatus )
    {
        if ( debug )
        {
            log( DebugLog.formatDebugMessage( "IpcThread", "init(File, String)",
                    getName() + " Start initialization. fIpcHome:"
                            + ( ipcHome == null ? null : ipcHome.getAbsolutePath() ) + ", sRunningStatus:"
                            + runningStatus ) );
        }

        // A null home becomes File(""), a relative empty path.
        if ( ipcHome == null )
        {
            ipcHome = new File( "" );
        }

        this.ipcHome = ipcHome;

        // The directory is created if needed, then it and its parent are opened to chmod 755 where
        // that applies.
        if ( !ipcHome.exists() )
        {
            FileUtil.makeDirs( ipcHome, true );
        }
        makeWorldReadable( ipcHome );
        makeWorldReadable( ipcHome.getParentFile() );

        this.runningStatus = runningStatus;

        if ( debug )
        {
            log( DebugLog.formatDebugMessage( "IpcThread", "init(File, String)",
                    getName() + " Finished initialization." ) );
        }
    }

    @Override
    public void run()
    {

        try
        {
            // Releases both flags and writes the running status before the first stop check.
            resetFlags( runningStatus );
            while ( true )
            {
                // An exception in one pass is ignored and the loop carries on after the sleep;
                // only errors outside this block reach onError.
                try
                {
                    if ( isStopped() )
                    {
                        onStopped();
                        return;
                    }

                    final long now = System.currentTimeMillis();

                    // Refreshes the file when it is missing or at least 60,000 ms old.
                    if ( !getRunningFile().exists() || ( now - getRunningFile().lastModified() >= 60 * 1000L ) )
                    {
                        writeRunningStatus( runningStatus );
                    }

                    // lastGcTime starts at 0, so the first pass of the first thread always
                    // triggers collection.
                    if ( now - lastGcTime >= 30 * 1000L )
                    {
                        System.gc();
                        System.runFinalization();
                        lastGcTime = now;
                    }
                }
                catch ( Exception e )
                {
                }

                // Waits 2,000 ms unless stopRunning wakes the thread early.
                waiter.sleep( 2 * 1000L );

                // This exit path does not call onStopped; only the stop-flag exit does.
                if ( this.stopRequested )
                {
                    return;
                }
            }
        }
        catch ( Throwable e )
        {
            if ( debug )
            {
                log( DebugLog.formatDebugMessage( "IpcThread", "run()", getName() + " Error:" + e.getMessage() ) );
                e.printStackTrace();
            }
            onError( e );
        }
        finally
        {
            // unlock flags
            releaseRunningFlag();
            // Runs on every exit, including normal return, stop and error.
            releaseStatusFlag();
        }
    }

    /**
     * Hook for subclasses, empty by default; called when the stop flag is seen.
     */
    protected void onStopped()
    {
    }

    /**
     * Hook for subclasses, empty by default; receives any Throwable that escapes run.
     */
    protected void onError( Throwable t )
    {
    }

    /**
     * Sends the message to the dispatcher if there is one, otherwise to standard output.
     */
    protected void log( String msg )
    {
        if ( logger != null )
        {
            logger.fireLogInfo( msg );
        }
        else
        {
            System.out.println( msg );
        }
    }

    protected String getRunningFileName()
    {
        return "running";
    }

    public String readRunningStatus() throws IOException
    {
        return readFirstLine( getRunningFile() );
    }

    protected String getStopFileName()
    {
        return "stop";
    }

    public String readStopStatus() throws IOException
    {
        return readFirstLine( getStatusFile() );
    }

    /**
     * Returns the first line, or null for an empty file; a missing file throws, and the reader is
     * closed in every case.
     */
    protected String readFirstLine( File file ) throws IOException
    {
        BufferedReader r = new BufferedReader( new FileReader( file ) );
        String line = "";
        try
        {
            return r.readLine();
        }
        finally
        {
            r.close();
        }
    }

    /**
     * Cached after the first call, so ipcHome and the file name are read only once.
     */
    public File getRunningFile()
    {
        if ( this.runningFile != null )
        {
            return this.runningFile;
        }
        else
        {
            this.runningFile = new File( ipcHome, getRunningFileName() );
            return this.runningFile;
        }
    }

    protected FileFlag getRunningFlag()
    {
        if ( this.runningFlag != null )
        {
            return this.runningFlag;
        }
        else
        {
            // The 61,000 ms passed here is one second longer than the 60 s refresh interval in
            // run.
            this.runningFlag = new FileFlag( getRunningFile(), 1000 * 60 + 1000 );
            return this.runningFlag;
        }
    }

    protected File getStatusFile()
    {
        if ( this.statusFile != null )
        {
            return this.statusFile;
        }
        else
        {
            this.statusFile = new File( ipcHome, getStopFileName() );
            return this.statusFile;
        }
    }

    protected FileFlag getStatusFlag()
    {
        if ( this.statusFlag != null )
        {
            return this.statusFlag;
        }
        else
        {
            this.statusFlag = new FileFlag( getStatusFile() );
            return this.statusFlag;
        }
    }

    /**
     * The thread returns after its current sleep ends or is woken, without calling onStopped.
     */
    public void stopRunning()
    {
        if ( debug )
        {
            log( DebugLog.formatDebugMessage( "IpcThread", "stopRunning()", getName() + " Stop Running" ) );
        }
        this.stopRequested = true;
        waiter.wakeUp();
    }

    /**
     * Reflects the flag file, so it can report a flag that another process holds.
     */
    public boolean isRunning()
    {
        boolean bIsRunning = this.getRunningFlag().isSet();
        if ( debug )
        {
            log( DebugLog.formatDebugMessage( "IpcThread", "isRunning()", getName() + " bIsRunning:" + bIsRunning ) );
        }
        return bIsRunning;
    }

    protected boolean isStopped()
    {
        boolean bIsStopped = this.getStatusFlag().isSet();
        if ( debug )
        {
            log( DebugLog.formatDebugMessage( "IpcThread", "isStopped()", getName() + " bIsStopped:" + bIsStopped ) );
        }
        return bIsStopped;
    }

    /**
     * Release failures are ignored so that cleanup in the finally block continues.
     */
    protected void releaseRunningFlag()
    {
        try
        {
            if ( false )
            {
                throw ( IOException ) null;
            }
            getRunningFlag().release();
        }
        catch ( IOException e )
        {
        }
    }

    protected void releaseStatusFlag()
    {
        try
        {
            if ( false )
            {
                throw ( IOException ) null;
            }
            getStatusFlag().release();
        }
        catch ( IOException e )
        {
        }
    }

    /**
     * Failures while releasing are ignored, but a failure to write the status propagates, and run
     * passes it to onError.
     */
    protected void resetFlags( String runningStatus ) throws IOException
    {
        try
        {
            if ( false )
            {
                throw ( IOException ) null;
            }
            getRunningFlag().release();
            getStatusFlag().release();
        }
        catch ( IOException e )
        {
        }
        writeRunningStatus( runningStatus );
    }

    /**
     * A null or empty status sets the flag without any text.
     */
    protected void writeRunningStatus( String info ) throws IOException
    {
        if ( info == null || "".equals( info ) )
        {
            getRunningFlag().set();
        }
        else
        {
            getRunningFlag().set( info );
        }
    }

    /**
     * Runs /bin/chmod 755 on the path and waits for it to finish; this is skipped for a null path
     * or on non-POSIX or restricted platforms, and failures are ignored.
     */
    protected void makeWorldReadable( File path )
    {
        if ( path == null || AppConfig.nonPosixPlatform || AppConfig.restrictedPlatform )
            return;
        try
        {
            final String[] cmd = { "/bin/chmod", "755", path.getCanonicalPath() };
            Runtime.getRuntime().exec( cmd ).waitFor();
        }
        catch ( Throwable e )
        {
        }
    }

}
