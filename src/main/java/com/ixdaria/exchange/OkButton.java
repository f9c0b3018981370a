/*
 * OK button whose click calls the owner dialog's onEnter, which subclasses may redirect.
 */
package com.ixdaria.exchange;

import java.awt.event.MouseEvent;

import javax.swing.Icon;

class OkButton extends IconTextButton {
    final OkCancelDialog owner;

    OkButton(OkCancelDialog owner, String text, Icon icon) {
        super(text, icon);
        this.owner = owner;
    }

    @Override
    public void onClick(MouseEvent event) {
        this.owner.onEnter();
    }
}
