/*
 * Forwards key presses to the owning dialog: Enter goes to onEnter and Escape to onEscape, which
 * by default call submit and close.
 */
package com.ixdaria.exchange;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EnterEscKeyListener extends KeyAdapter {
    final OkCancelDialog owner;

    EnterEscKeyListener(OkCancelDialog owner) {
        this.owner = owner;
    }

    @Override
    public void keyPressed(KeyEvent event) {
        // Other keys are ignored.
        int keyCode = event.getKeyCode();
        if(keyCode == KeyEvent.VK_ENTER) {
            // BackupProgressDialog overrides this to open its log viewer instead.
            this.owner.onEnter();
        } else if(keyCode == KeyEvent.VK_ESCAPE) {
            this.owner.onEscape();
        }

    }
}
