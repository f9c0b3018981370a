/*
 * Item listener that forwards every combo box item event, selection and deselection alike, to the
 * owning dialog's onOriginalChanged.
 */
package com.ixdaria.exchange;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ComboSelectionListener implements ItemListener {

	final RestoreDialog2 owner;
	
	ComboSelectionListener(RestoreDialog2 owner) {
		this.owner = owner;
	}
	
	@Override
	public void itemStateChanged(ItemEvent e) {
		owner.onOriginalChanged(e);
	}
}
