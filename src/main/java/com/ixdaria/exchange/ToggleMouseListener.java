/*
 * A labeled icon button that, on any click, calls nextStep on its RestoreDialog2 owner with the
 * dialogStep value that dialog holds at that moment.
 */
package com.ixdaria.exchange;

import java.awt.event.MouseEvent;

import javax.swing.Icon;

class ToggleMouseListener extends IconTextButton {

	final RestoreDialog2 owner;
	
	ToggleMouseListener(RestoreDialog2 owner, String text, Icon icon) {
		super(text, icon);
		this.owner = owner;
	}

	@Override
	public void onMouseClick(MouseEvent e) {
		// Any click re-applies the dialog's current step.
		owner.nextStep(owner.dialogStep);
	}
}
