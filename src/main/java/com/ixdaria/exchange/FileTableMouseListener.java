package com.ixdaria.exchange;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

// Mouse clicks on the file table -> Explorer panel.
class FileTableMouseListener extends MouseAdapter {
    final FileExplorerPanel2 owner; // to reference the outer panel.


    FileTableMouseListener(FileExplorerPanel2 owner) {
        super();
        this.owner = owner;
    }


    @Override
    public void mouseClicked(MouseEvent e) {
        // Clicks are dropped while the panel rebuilds its page list.
        if (owner.eventsEnabled) {
            owner.handleTableClick(e);
        }
    }
}
