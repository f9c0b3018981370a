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
        // 10 is VK_ENTER and 27 is VK_ESCAPE. Other keys are ignored.
        int keyCode = event.getKeyCode();
        if(keyCode == 10) {
            this.owner.onEnter();
        } else if(keyCode == 27) {
            this.owner.onEscape();
        }

    }
}
