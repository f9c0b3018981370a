/*
 * No button for ConfirmDialog; a click stores result 4 through selectNo and hides the dialog.
 */
package com.ixdaria.exchange;

import java.awt.event.MouseEvent;

import javax.swing.Icon;

class NoButton extends IconTextButton {
    final ConfirmDialog owner;

    NoButton(ConfirmDialog owner, String text, Icon icon) {
        super(text, icon);
        this.owner = owner;
    }

    @Override
    public void onClick(MouseEvent event) {
        this.owner.selectNo();
    }
}
