/*
 * A mouse listener on the panel's label that flips the check box's selection on each click, and
 * does nothing while the box is disabled.
 */
package com.ixdaria.exchange;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class CheckBoxToggleListener
    extends MouseAdapter {
    final CheckBoxPanel owner;

    CheckBoxToggleListener(CheckBoxPanel boxPanel) {
        super();
        this.owner = boxPanel;
    }

    public void mouseClicked(MouseEvent e) {
        if (owner.checkBox.isEnabled()) {
            owner.checkBox.setSelected(!owner.checkBox.isSelected());
        }
    }
}
