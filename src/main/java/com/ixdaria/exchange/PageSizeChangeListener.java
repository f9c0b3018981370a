/*
 * Forwards pageSizeCombo selections to the panel's onPageSizeChanged. Only SELECTED events while
 * eventsEnabled is true are passed on, so each change rebuilds the page list once.
 */
package com.ixdaria.exchange;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class PageSizeChangeListener implements ItemListener {
    final FileExplorerPanel2 owner;


    PageSizeChangeListener(FileExplorerPanel2 owner) {
        this.owner = owner;
    }


    @Override
    public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            if (owner.eventsEnabled) {
                owner.onPageSizeChanged(e);
            }
        }
    }
}
