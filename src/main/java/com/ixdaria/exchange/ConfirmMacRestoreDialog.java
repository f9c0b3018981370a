/*
 * Asks the user to confirm restoring Mac files, using Start Restore and Cancel as the two button
 * captions.
 */
package com.ixdaria.exchange;

import java.awt.Dialog;

class ConfirmMacRestoreDialog extends ConfirmDialog
{
	protected ConfirmMacRestoreDialog( Dialog owner )
	{
		super( owner, UiText.resources.getString( "CONTINUE" ),
				UiText.resources.format( "CONFIRM_RESTORE_MAC_FILES", AppFonts.getDefault() ) );

		yesButton.setCaption( UiText.resources.getString( "START_RESTORE" ) );
		noButton.setCaption( UiText.resources.getString( "CANCEL" ) );
	}

	public static boolean confirmMacRestore( Dialog owner )
	{
		// The chosen button is read from getCount only after setVisible returns, and before
		// dispose releases the dialog.
		ConfirmMacRestoreDialog dialog = new ConfirmMacRestoreDialog( owner );
		dialog.setVisible( true );
		int selected = dialog.getCount();
		dialog.dispose();
		// 2 is the confirm button
		return selected == 2;
	}
}
