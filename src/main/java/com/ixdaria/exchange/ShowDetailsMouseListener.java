/*
 * Icon button with a tooltip whose click calls the owning dialog's previousStep with its current
 * dialogStep value.
 */
package com.ixdaria.exchange;

import java.awt.event.MouseEvent;

import javax.swing.Icon;

class ShowDetailsMouseListener extends IconTextButton {

	final RestoreDialog2 owner;
	
	ShowDetailsMouseListener(RestoreDialog2 owner, Icon icon, String tooltip) {
		super(icon, tooltip);
		this.owner = owner;
	}

	@Override
	public void onMouseClick(MouseEvent e) {
		owner.previousStep(owner.dialogStep);
	}
}
