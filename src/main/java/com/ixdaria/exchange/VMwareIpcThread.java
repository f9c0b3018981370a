/*
 * Places its IPC directory at "VMware/ipc" under the session's file location and appends "_" plus
 * a suffix to the running and stop file names, so several threads can share one directory with
 * separate files. Example: suffix "vm1" gives "running_vm1" and "stop_vm1".
 */
package com.ixdaria.exchange;

import java.io.File;
import com.ixdaria.obc.core.ObcSession;

public class VMwareIpcThread extends BackupIpcThread
{
    private static String defaultName = "[Thread][VMwareIpcThread]";
    private static final String IPC_DIR = "VMware" + File.separator + "ipc";
    private String suffix = null;
    
    public VMwareIpcThread( ObcSession session, String runningStatus, BackupSetEventDispatcher logger, String suffix )
    {
        this( defaultName, session, runningStatus, logger, suffix );
    }

    public VMwareIpcThread( String name, ObcSession session, String runningStatus, BackupSetEventDispatcher logger, String suffix )
    {
        super( name, new File( session.getFileLocation(), IPC_DIR ), runningStatus, logger );
        // Assigned after the superclass constructor, which works because file names are resolved
        // only on first use.
        this.suffix = suffix;
    }
    
    /**
     * Return "_" along with suffix if necessary
     */
    protected String getNameSuffix()
    {
        // A null or empty suffix leaves the base names unchanged.
        return suffix == null || "".equals( suffix ) ? "" : "_" + suffix;
    }
    
    @Override
    protected String getRunningFileName()
    {
        return super.getRunningFileName() + getNameSuffix();
    }
    
    @Override
    protected String getStopFileName()
    {
        return super.getStopFileName() + getNameSuffix();
    }
}
