/*
 * Extends IpcThread to report through a dispatcher: errors from run are logged, and after the stop
 * flag is seen, the first line of the stop file decides whether the stop is reported as coming
 * from the scheduler or from the user.
 */
package com.ixdaria.exchange;

import java.io.File;

public class BackupIpcThread extends IpcThread
{
    public BackupIpcThread( String name, File ipcHome, String runningStatus, BackupSetEventDispatcher dispatcher )
    {
        super( name, ipcHome, runningStatus, dispatcher );
    }

    @Override
    protected void onError( Throwable t )
    {
        if ( logger != null )
        {
            logger.fireLogError( "[BackupIpcThread.doRunException] error: " + t.toString() + " Message: " + t.getMessage() );
        }
    }

    @Override
    protected void onStopped()
    {
        // Without a dispatcher there is nobody to notify.
        if ( logger == null )
        {
            return;
        }
        String status = "";
        try
        {
            // If the read fails or gives any text other than "SCHEDULER", the stop is reported as
            // a user interruption with whatever status was read, which can be "" or null.
            status = readStopStatus();
            if ( "SCHEDULER".equals( status ) )
            {
                logger.fireInterruptedByScheduler( status );
                return;
            }
        }
        catch ( Throwable t )
        {
        }

        logger.fireInterruptedByUser( status );
    }
}
