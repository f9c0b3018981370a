/*
 * Item listener that passes only selection events to the dialog's onRestoreInventoryChanged, with
 * the newly selected item and a true flag; deselections are dropped.
 */
package com.ixdaria.exchange;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ComboStateListener implements ItemListener {
	
	final RestoreDialog2 owner;
	
	ComboStateListener(RestoreDialog2 owner) {
		this.owner = owner;
	}
	
	@Override
	public void itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			owner.onRestoreInventoryChanged(e.getItem(), true);
		}
	}
}
