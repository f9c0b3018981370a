/*
 * Forwards pageCombo selections to the panel's onPageChanged. Only SELECTED events while
 * eventsEnabled is true are passed on, so the deselect half of a change and page-list rebuilds
 * load nothing.
 */
package com.ixdaria.exchange;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class PageChangeListener implements ItemListener {
    final FileExplorerPanel2 owner;


    PageChangeListener(FileExplorerPanel2 owner) {
        this.owner = owner;
    }


    @Override
    public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            if (owner.eventsEnabled) {
                owner.onPageChanged(e);
            }
        }
    }
}
