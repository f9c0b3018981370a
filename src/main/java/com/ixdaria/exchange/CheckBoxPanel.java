/*
 * A transparent panel that places a StyledCheckBox west of a StyledLabel with a four-pixel gap.
 * Clicking the label toggles the box. The box is enabled only while both the panel and the
 * separate boxEnabled flag are true.
 */
package com.ixdaria.exchange;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class CheckBoxPanel
    extends JPanel {
    protected boolean boxEnabled = true;
    StyledCheckBox checkBox = new StyledCheckBox();
    StyledLabel label = new StyledLabel();
    BorderLayout layout = new BorderLayout(4, 0);

    public CheckBoxPanel() {
        init();
    }

    private void init() {
        try {
            build();
            addListeners();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    private void build() {
        setOpaque(false);
        setLayout(layout);
        add(label, BorderLayout.CENTER);
        add(checkBox, BorderLayout.WEST);
    }

    private void addListeners() {
        label.addMouseListener(new CheckBoxToggleListener(this));
    }

    public void setEnabled(boolean enabled) {
        if (isEnabled() == enabled) {
            return;
        }

        super.setEnabled(enabled);
        checkBox.setEnabled(enabled&&this.boxEnabled);
        label.setEnabled(enabled);
    }

    public void setBoxEnabled(boolean enabled) {
        if (boxEnabled == enabled) {
            return;
        }

        // This uses the new value before storing it, so the box tracks panel-enabled and the
        // requested flag together; the label is left as it is.
        checkBox.setEnabled(isEnabled()&&enabled);
        boxEnabled = enabled;
    }
}
