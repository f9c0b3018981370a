/*
 * Shows restore progress by reusing the backup progress dialog with a restore title, icon and
 * downloaded label. openRestoreDialog builds the dialog, starts its timer and the restore, then
 * shows it. startRestore attaches a RestoreEventAdapter to the task broadcaster so that session
 * events update this dialog. It then hands the broadcaster to ActionHandler.startRestore, whose
 * return value becomes sourcePath. Cancelling asks for confirmation and then interrupts the
 * restore through the same broadcaster.
 */
package com.ixdaria.exchange;

import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class RestoreDialog extends BackupProgressDialog
{
	private static final Icon headerIcon = new ImageIcon(RestoreDialog.class.getResource("/images/header_restore.png"));
	/**
	 * This broadcaster is shared with the running restore: session events arrive through it, and
	 * cancellation is sent through fireInterrupt.
	 */
	protected EventBroadcaster task = new EventBroadcaster();
	/**
	 * Set when a restore starts; showLogFile does nothing while it is null.
	 */
	protected BackupServer selection = null;

	protected RestoreDialog()
	{
		super();
		init();
	}

	protected RestoreDialog(Frame parent)
	{
		super(parent);
		init();
	}

	protected RestoreDialog(Dialog parent)
	{
		super(parent);
		init();
	}
	
	private void init()
	{
	    try 
      {
        layoutComponents();
        setupDefaults();
      } 
      catch (Exception e) 
      {
        e.printStackTrace();
      }
	}

	private void layoutComponents()
	{
		setTitle(UiResources.resources.getString("RESTORE"));
	}

	private void setupDefaults()
	{
		progressPanelHolder.setHeaderIcon(headerIcon);
		progressPanelHolder.setTitle(UiResources.resources.getString("RESTORE_PROGRESS"));
		uploadedLabel.setText(UiResources.resources.getString("DOWNLOADED") + " :");
	}

	@Override
	protected void applyFunctionAreas()
	{
		FunctionAreaUtil.applyFunctionArea(okButton, "OBM-MF-10017");
	}

	@Override
	protected void cancelBackup()
	{
    // proceed only when the cancellation is confirmed
    if (ConfirmDialog.confirm(this, UiResources.resources.getString("CONFIRM_RESTORATION_CANCEL"), UiResources.resources.getString("CONFIRM_RESTORATION_CANCEL_QUESTION")) != 2)
    {
    	return;
    }

		if (task != null)
		{
			cancelRequested = true;
			task.fireInterrupt(UiResources.resources.getString("USER_INTERRUPTED"));
			// Disabling blocks a second cancel while the interrupt is pending; a button whose
			// command is CLOSE stays usable.
			if (!"CLOSE".equals(cancelButton.getCommand()))
				cancelButton.setEnabled(false);
		}
		else
			finishBackup();
	}

	@Override
	protected void showLogFile(String fileName)
	{
		if (selection == null)
			return;

		RestoreLogDialog dialog = new RestoreLogDialog(this, selection.getId(), sourcePath, fileName);
		// The log dialog hides its backup-set and log-type choices and shows only the given set
		// and file.
		dialog.setBackupSetVisible(false);
		dialog.setLogTypeVisible(false);
		dialog.setVisible(true);
	}

	private void startRestore(BackupServer server, RestoreTarget targetInfo, CollectOptions options, SyncOptions syncOptions)
	{
		// With a null server nothing starts, selection stays null, and the dialog is still shown by
		// openRestoreDialog.
		if (server == null)
			return;

		selection = server;

		// Listeners from an earlier start are dropped, so each event reaches exactly one adapter.
		task.removeAllListeners();
		RestoreEventAdapter listener = new RestoreEventAdapter(this);
		task.addListener(listener);
		try
		{
			syncOptions.setControllers(new EncryptionKeyDialog(this), new MessageDialog(this), new PasswordDialog(this), new RetryDialog(this));
			sourcePath = ActionHandler.startRestore(this, server, targetInfo, task, options, syncOptions);
		}
		catch (Exception ex)
		{
			// A failed start finishes the dialog and shows the exception message; sourcePath keeps
			// its previous value.
			finishBackup();
			MessageDialog2 dialog = new MessageDialog2(this, ex.getMessage(), 0);
			dialog.setVisible(true);
		}
	}

	public static void openRestoreDialog(Dialog parent, BackupServer server, RestoreTarget targetInfo, CollectOptions options, SyncOptions syncOptions)
	{
		RestoreDialog progressDialog = new RestoreDialog(parent);
		// The timer starts before the restore is launched.
		progressDialog.startTimer();
		progressDialog.startRestore(server, targetInfo, options, syncOptions);
		progressDialog.setVisible(true);
	}
}
