/*
 * Selection listener that asks the dialog to refresh its Next button once a selection settles,
 * skipping the interim events fired while the selection is still changing.
 */
package com.ixdaria.exchange;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ListSelectionHandler implements ListSelectionListener {
	final RestoreDialog2 owner;
	
	ListSelectionHandler(RestoreDialog2 owner) {
		this.owner = owner;
	}
	
    @Override
    public void valueChanged(ListSelectionEvent e) {
        if (!e.getValueIsAdjusting()) {
            owner.refreshNextButton();
        }
    }
}
