/*
 * Shows the progress of deleting all files in a backup set. deleteAllFiles creates the dialog,
 * starts the job through RestoreListCmd with progressTracker as its event sink, and then shows it.
 * DeleteProgressListener sends each progress event to updateProgress and a warning event to
 * showFinished. The cancel button carries a command string, CANCEL while running and CLOSE
 * afterwards, and onCancel dispatches on it. sessionId is set when the job starts and is later
 * passed to the log viewer.
 */
package com.ixdaria.exchange;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import com.ixdaria.obc.core.ObcSession;

public class DeleteProgressDialog extends OkCancelDialog
{
	private static final Icon logo = new ImageIcon( BackupProgressDialog.class
			.getResource( "/images/ico-b_log.png" ) );

	/**
	 * Set once the user confirms cancelling; nothing shown here resets it.
	 */
	protected boolean cancelled = false;

	/**
	 * Event source handed to the background job; listeners registered on it receive the job's info
	 * and warning events.
	 */
	protected EventBroadcaster progressTracker = new EventBroadcaster();

	protected BackupSetInfo backupSet = null;
	/**
	 * Timestamp of the current run, empty until a job starts; openLogViewer passes it to
	 * DeleteLogDialog to select this run's log.
	 */
	protected String sessionId = "";

	protected HeaderPanel progressView = new HeaderPanel();

	JPanel contentPanel = new JPanel();
	BorderLayout contentLayout = new BorderLayout();

	JPanel bodyPanel = new JPanel();
	BorderLayout bodyLayout = new BorderLayout( 0, 5 );

	JPanel detailPanel = new JPanel();
	ColoredProgressBar progressBar = new ColoredProgressBar( this );
	GridLayout detailLayout = new GridLayout( 0, 1, 0, 2 );

	StyledLabel fileNameLabel = new StyledLabel();

	JPanel pathPanel = new JPanel();
	BorderLayout pathLayout = new BorderLayout();
	StyledLabel pathLabel = new StyledLabel();
	StyledComponent fileNameField = new StyledComponent( 4 );

	AdBannerPanel statusBar = new AdBannerPanel();

	protected DeleteProgressDialog()
	{
		super();

		initialize();
	}

	protected DeleteProgressDialog( Frame owner )
	{
		super( owner );

		initialize();
	}

	protected DeleteProgressDialog( Dialog owner )
	{
		super( owner );

		initialize();
	}

	private void initialize()
	{
		try
		{
			buildPanels();
			configureControls();
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
	}

	private void buildPanels()
	{
		setTitle( UiText.resources.getString( "DELETE" ) );

		contentPanel.setLayout( contentLayout );

		bodyPanel.setLayout( bodyLayout );

		detailPanel.setLayout( detailLayout );

		bodyPanel.setBorder( BorderFactory.createEmptyBorder( 36, 36, 36, 36 ) );

		bodyPanel.setOpaque( false );
		contentPanel.setOpaque( false );
		detailPanel.setOpaque( false );

		contentPanel.add( bodyPanel, BorderLayout.NORTH );

		bodyPanel.add( progressBar, BorderLayout.CENTER );

		bodyPanel.add( detailPanel, BorderLayout.NORTH );

		detailPanel.add( fileNameLabel );

		pathPanel.setLayout( pathLayout );
		pathPanel.setOpaque( false );
		detailPanel.add( pathPanel );

		pathPanel.add( pathLabel, BorderLayout.WEST );
		pathPanel.add( fileNameField, BorderLayout.CENTER );

		detailPanel.add( pathPanel );

	}

	private void configureControls()
	{
		progressView.setTitle( UiText.resources.getString( "DELETE_PROGRESS" ) );

		progressView.getContentPanel().add( contentPanel, BorderLayout.CENTER );
		progressView.getTitleLabel().setBorder( BorderFactory.createEmptyBorder( 0, 34, 0, 10 ) );

		getInnerPanel().setBorder( null );
		getInnerPanel().setOpaque( false );
		getInnerPanel().add( progressView, BorderLayout.CENTER );

		getContentPane().add( statusBar, BorderLayout.SOUTH );

		okButton.setCaption( UiText.resources.getString( "VIEW_LOG" ) );
		okButton.setImage( logo );
		// View-log and cancel start disabled. The deletion start enables cancel, and showFinished
		// enables both.
		okButton.setEnabled( false );

		cancelButton.setCommand( "CANCEL" );
		cancelButton.setEnabled( false );

		preferredSize = new Dimension( 468, 0 );

		progressBar.setStringPainted( false );
		progressBar.setIndeterminate( false );
		progressBar.setValue( 0 );

		registerHelp();
	}

	private void registerHelp()
	{
		FunctionAreaUtil.applyFunctionArea( okButton, "OBM-MF-10017" );
	}

	/**
	 * Does nothing until deleteBackupSet has stored a backup set.
	 */
	protected void openLogViewer( String currentJob )
	{
		if( backupSet == null )
			return;
		DeleteLogDialog dialog = new DeleteLogDialog( this, backupSet.getId(), sessionId, currentJob );
		dialog.setBackupSetVisible( false );
		dialog.setLogTypeVisible( false );

		dialog.setVisible( true );
	}

	@Override
	protected void onEnter()
	{
		openLogViewer( "" );
	}

	private void deleteBackupSet( BackupSetInfo backupSet )
	{
		// Without a server session, nothing starts, and both buttons stay disabled as
		// configureControls left them.
		ObcSession session = ServerContext.getServerInfo();
		if( session == null )
			return;

		this.backupSet = backupSet;

		String backupSetName = backupSet != null ? backupSet.getName() : "";
		if( backupSetName != null )
			backupSetName = backupSetName.trim();
		else
			backupSetName = "";

		// Trimmed names are appended in parentheses; for example, " Docs " gives the
		// DELETE_ALL_FILES_IN_BSET text followed by " (Docs)", and an empty name adds nothing.
		setTitle( UiText.resources.getString( "DELETE_ALL_FILES_IN_BSET" )
				+ ( !"".equals( backupSetName ) ? " (" + backupSetName + ")" : "" ) );

		// Clearing first leaves only this dialog's listener on the tracker, so events are not
		// delivered twice.
		progressTracker.removeAllListeners();
		DeleteProgressListener listener = new DeleteProgressListener( this );
		progressTracker.addListener( listener );
		try
		{
			cancelButton.setEnabled( true );

			progressBar.setIndeterminate( true );
			// Each start takes a new timestamp, so each run has its own session id.
			sessionId = DateUtil.formatTimestamp( System.currentTimeMillis() );

			RestoreListCmd.startRestoreThreadSimple( session, backupSet.getId(), sessionId,
					progressTracker );
		}
		catch( Exception e )
		{
			e.printStackTrace();

			// A start failure switches the dialog to its Close state before showing an error
			// dialog.
			showFinished();
			new MessageDialog2( this, e.getMessage(), JOptionPane.ERROR_MESSAGE ).setVisible( true );
		}
	}

	/**
	 * Splits the reported path at its first separator. If the next character is also a separator,
	 * both stay in the folder part. With "/" as the separator, "a/b/c.txt" gives folder "a/" and
	 * name "b/c.txt", while "//host/x" gives folder "//" and name "host/x". A value with no
	 * separator becomes the whole name with an empty folder. The key is shown on the label above.
	 */
	protected void updateProgress( KeyValue kv )
	{
		String file = kv.value;
		String path = "";
		String fileName = "";

		String folder = "";
		if( file != null && !"".equals( file ) )
		{
			int pos = file.indexOf( File.separator );
			if( pos != -1 )
			{
				int pos2 = file.indexOf( File.separator, pos + 1 );
				if( pos2 != -1 && pos2 == pos + 1 )
				{
					folder = file.substring( 0, pos2 + 1 );
					fileName = file.substring( pos2 + 1 );
				}
				else
				{
					folder = file.substring( 0, pos + 1 );
					fileName = file.substring( pos + 1 );
				}
			}
			else
				fileName = file;

		}
		path = folder;

		pathLabel.setText( path );
		// Revalidates because a new path label width changes how much room the name field gets in
		// the BorderLayout.
		pathPanel.validate();

		fileNameField.setText( fileName );

		fileNameLabel.setText( kv.key );

	}

	protected void confirmCancel()
	{
		int option = ConfirmDialog.confirm( this,
				UiText.resources.getString( "CONFIRM_DELETE_CANCEL" ),
				UiText.resources.getString( "CONFIRM_DELETE_CANCEL_QUESTION" ) );

		// 2 is the confirm button
		if( option != 2 )
			return;

		// When confirmed, the job is asked to stop, but the dialog stays open until a warning
		// event calls showFinished.
		if( progressTracker != null )
		{
			cancelled = true;

			try
			{
				RestoreListCmd.stopRestore();
			}
			catch( Exception e )
			{
				e.printStackTrace();
			}

			// Disabling prevents a second cancel request; it is skipped if showFinished has
			// already switched the button to Close.
			if( !"CLOSE".equals( cancelButton.getCommand() ) )
				cancelButton.setEnabled( false );
		}
		else
			showFinished();
	}

	@Override
	protected void onOk()
	{

	}

	@Override
	protected void onCancel()
	{
		// A disabled cancel button also blocks this path, so the dialog cannot be closed this way
		// before a job starts or after cancel was requested.
		if( !cancelButton.isEnabled() )
			return;

		if( "CLOSE".equals( cancelButton.getCommand() ) )
		{
			stopBanner();

			super.onCancel();
		}
		else if( "CANCEL".equals( cancelButton.getCommand() ) )
			confirmCancel();

	}

	public void stopBanner()
	{
		statusBar.stopAd();
		statusBar.pauseFlash();
	}

	/**
	 * Switches the dialog to its end state: the bar stops, the cancel button becomes Close with
	 * the CLOSE command, and View Log is enabled.
	 */
	protected void showFinished()
	{
		progressBar.setIndeterminate( false );
		progressBar.setValue( 0 );

		cancelButton.setCommand( "CLOSE" );
		cancelButton.setCaption( UiText.resources.getString( "CLOSE" ) );
		cancelButton.setEnabled( true );

		okButton.setEnabled( true );
	}

	public static void deleteAllFiles( Dialog owner, BackupSetInfo backupSet )
	{
		// The job starts before setVisible, so it is already running when the dialog appears.
		DeleteProgressDialog dialog = new DeleteProgressDialog( owner );
		dialog.deleteBackupSet( backupSet );

		dialog.setVisible( true );
	}
}
