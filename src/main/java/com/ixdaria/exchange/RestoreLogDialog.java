/*
 * Connects restore job logs to the generic log viewer through overrides. listLogs names the logs
 * of a backup set, and openLogReader creates a RestoreJobLogger for one log file and stores it in
 * restoreLogReader. getLogReader and fetchLogs then return that reader and its entries. fetchLogs
 * reads through the stored reader, so it relies on openLogReader having set a non-null one first.
 */
package com.ixdaria.exchange;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.List;
import java.util.Vector;

import com.ixdaria.obc.core.ObcSession;

public class RestoreLogDialog extends LogViewerDialog
{
	/**
	 * Current reader shared by getLogReader and fetchLogs; it is replaced, or set to null, on
	 * every openLogReader call.
	 */
	protected RestoreJobLogger restoreLogReader = null;

	protected RestoreLogDialog( Dialog owner )
	{
		super( owner );

		initialize();
	}

	protected RestoreLogDialog( Frame owner )
	{
		super( owner );

		initialize();
	}

	/**
	 * Preselects the named backup set in the inherited combo box using the index that
	 * indexOfBackupSet returns.
	 */
	public RestoreLogDialog( Dialog owner, String backupSetName )
	{
		this( owner );

		int index = indexOfBackupSet( backupSetName );
		backupSetCombo.setSelectedIndex( index );
	}

	public RestoreLogDialog( Frame owner, String backupSetName )
	{
		this( owner );

		int index = indexOfBackupSet( backupSetName );
		backupSetCombo.setSelectedIndex( index );
	}

	public RestoreLogDialog( Dialog owner, String backupSetName, String logDate, String logFile )
	{
		this( owner );

		// restore selection
		restoreSelection( backupSetName, logDate, logFile );
	}

	private void initialize()
	{
		try
		{
			initPanels();
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
	}

	private void initPanels()
	{
		setTitle( UiText.resources.getString( "RESTORE_LOG" ) );
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ixdaria.exchange.LogViewerDialog#getLogReader()
	 */
	@Override
	protected BackupJobLogger getLogReader()
	{
		return restoreLogReader;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ixdaria.exchange.LogViewerDialog#fetchLogs(java.util.Vector, int, int, java.lang.String)
	 */
	@Override
	protected int fetchLogs( Vector logs, int count, int size, String logDate )
			throws java.io.IOException
	{
		return restoreLogReader.readEntries( logs, count, size, logDate );
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ixdaria.exchange.LogViewerDialog#listLogs(java.lang.String)
	 */
	@Override
	protected List listLogs( String backupSetName )
	{
		ObcSession session = ServerContext.getServerInfo();
		// A missing name or session returns null instead of an empty list.
		if( backupSetName == null || "".equals( backupSetName ) || session == null )
			return null;

		return RestoreJobLogger.listBackupLogs( backupSetName, session );
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ixdaria.exchange.LogViewerDialog#openLogReader(java.lang.String, java.lang.String)
	 */
	@Override
	protected void openLogReader( String backupSetName, String logFile )
	{
		ObcSession session = ServerContext.getServerInfo();
		// Any missing argument or session clears the reader instead of keeping the previous one,
		// so a stale log is not read.
		if( backupSetName == null || "".equals( backupSetName ) || logFile == null
				|| "".equals( logFile ) || session == null )
			restoreLogReader = null;
		else
			restoreLogReader = new RestoreJobLogger( backupSetName, logFile, session );
	}
}
