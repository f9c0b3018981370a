package com.ixdaria.exchange;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class SearchFieldListener implements DocumentListener {

	final RestoreDialog2 owner;
	
	SearchFieldListener(RestoreDialog2 owner) {
		this.owner = owner;
	}
	
	/**
	 * Insertions and removals reach the dialog; attribute changes trigger no update.
	 */
	@Override
	public void insertUpdate(DocumentEvent e) {
		owner.onDestNameChanged(e);
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		owner.onDestNameChanged(e);
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
	}
}
