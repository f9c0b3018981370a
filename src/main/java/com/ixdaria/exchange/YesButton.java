/*
 * Yes button for ConfirmDialog; a click stores result 2 through selectYes and hides the dialog.
 */
package com.ixdaria.exchange;

import java.awt.event.MouseEvent;

import javax.swing.Icon;

class YesButton extends IconTextButton {
    final ConfirmDialog owner;

    YesButton(ConfirmDialog owner, String text, Icon icon) {
        super(text, icon);
        this.owner = owner;
    }

    @Override
    public void onClick(MouseEvent event) {
        this.owner.selectYes();
    }
}
