/*
 * Item listener that forwards every combo box item event, selection and deselection alike, to the
 * owning dialog's onRawAlternateChanged.
 */
package com.ixdaria.exchange;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ComboFilterListener implements ItemListener {

	final RestoreDialog2 owner;
	
	ComboFilterListener(RestoreDialog2 owner) {
		this.owner = owner;
	}
	
	@Override
	public void itemStateChanged(ItemEvent e) {
		owner.onRawAlternateChanged(e);
	}
}
