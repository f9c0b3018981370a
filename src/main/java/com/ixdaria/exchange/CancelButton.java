/*
 * Cancel button whose click takes the same path as Escape, through the owner dialog's onEscape.
 */
package com.ixdaria.exchange;

import java.awt.event.MouseEvent;

import javax.swing.Icon;

class CancelButton extends IconTextButton {
    final OkCancelDialog owner;

    CancelButton(OkCancelDialog owner, String text, Icon icon) {
        super(text, icon);
        this.owner = owner;
    }

    @Override
    public void onClick(MouseEvent event) {
        this.owner.onEscape();
    }
}
