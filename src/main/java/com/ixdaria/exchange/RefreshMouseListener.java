/*
 * Text-and-icon button whose click asks the owning dialog to confirm the restore.
 */
package com.ixdaria.exchange;

import java.awt.event.MouseEvent;

import javax.swing.Icon;

class RefreshMouseListener extends IconTextButton {

	final RestoreDialog2 owner;
	
	RefreshMouseListener(RestoreDialog2 owner, String text, Icon icon) {
		super(text, icon);
		this.owner = owner;
	}

	@Override
	public void onMouseClick(MouseEvent e) {
		owner.confirmRestore();
	}
}
