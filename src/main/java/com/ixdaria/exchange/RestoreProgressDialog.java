/*
 * Runs a restore in the progress dialog inherited from DeleteProgressDialog, reusing its layout,
 * button states and cancel handling. startRestore stores the source, registers a
 * RestoreProgressListener2 on progressTracker, and starts the job through RestoreListCmd with the
 * given options and a new session id. openLogViewer is keyed by the source's backup set id instead
 * of a stored BackupSetInfo.
 */
package com.ixdaria.exchange;

import java.awt.Dialog;
import java.awt.Frame;

import com.ixdaria.obc.core.ObcSession;

public class RestoreProgressDialog extends DeleteProgressDialog
{
	protected BackupServer source = null;

	protected RestoreProgressDialog()
	{
		super();
	}

	protected RestoreProgressDialog( Frame owner )
	{
		super( owner );
	}

	protected RestoreProgressDialog( Dialog owner )
	{
		super( owner );
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ixdaria.exchange.DeleteProgressDialog#openLogViewer(java.lang.String)
	 */
	@Override
	protected void openLogViewer( String currentJob )
	{
		// No log can be opened until startRestore has stored a source.
		if( this.source == null )
			return;
		DeleteLogDialog dialog = new DeleteLogDialog( this, source.getBackupSetId(), sessionId,
				currentJob );
		dialog.setBackupSetVisible( false );
		dialog.setLogTypeVisible( false );

		dialog.setVisible( true );
	}

	private void startRestore( BackupServer source, CollectOptions options )
	{
		// A null source or a missing session returns before any button is enabled, so the dialog
		// then opens with both buttons disabled.
		if( source == null )
			return;

		ObcSession session = ServerContext.getServerInfo();
		if( session == null )
			return;

		this.source = source;

		// Replaces any earlier listener so restore events reach this dialog only once.
		progressTracker.removeAllListeners();
		RestoreProgressListener2 listener = new RestoreProgressListener2( this );
		progressTracker.addListener( listener );
		try
		{
			cancelButton.setEnabled( true );

			progressBar.setIndeterminate( true );
			sessionId = DateUtil.formatTimestamp( System.currentTimeMillis() );

			RestoreListCmd.startRestoreThread( session, source, options, sessionId,
					progressTracker );
		}
		catch( Exception e )
		{
			showFinished();
			// Message type 0 gives the error title and icon, matching the
			// JOptionPane.ERROR_MESSAGE value used by DeleteProgressDialog.
			new MessageDialog2( this, e.getMessage(), 0 ).setVisible( true );
		}
	}

	/**
	 * The job starts before setVisible, so it is already running when the dialog appears; the two
	 * overloads differ only in the owner type.
	 */
	public static void showRestore( Dialog owner, BackupServer server, CollectOptions options )
	{
		RestoreProgressDialog dialog = new RestoreProgressDialog( owner );
		dialog.startRestore( server, options );

		dialog.setVisible( true );
	}

	public static void showRestore( Frame owner, BackupServer server, CollectOptions options )
	{
		RestoreProgressDialog dialog = new RestoreProgressDialog( owner );
		dialog.startRestore( server, options );

		dialog.setVisible( true );
	}
}
