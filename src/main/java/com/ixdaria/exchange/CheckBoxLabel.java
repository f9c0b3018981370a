/*
 * A label that shows one of four bordered check-box images, chosen by an integer state. The images
 * read this label's enabled flag and shadow colours when they draw their outline. setState swaps
 * the icon, and getPreferredSize pins the height unless preferredHeight is negative.
 */
package com.ixdaria.exchange;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class CheckBoxLabel
    extends JLabel {
    /**
     * Each icon keeps a reference to this label, so it reads the enabled flag and shadow colours
     * at paint time rather than at construction.
     */
    protected Icon whiteUnselectedIcon = new BorderedImageIcon(this,
        CheckBoxLabel.class.getResource("/images/chkbox_whiteUnselected.gif"));
    protected Icon whiteSelectedIcon = new BorderedImageIcon(this,
        CheckBoxLabel.class.getResource("/images/chkbox_whiteSelected.gif"));

    protected Icon grayUnselectedIcon = new BorderedImageIcon(this,
        CheckBoxLabel.class.getResource("/images/chkbox_grayUnselected.gif"));
    protected Icon graySelectedIcon = new BorderedImageIcon(this,
        CheckBoxLabel.class.getResource("/images/chkbox_graySelected.gif"));

    protected Color darkShadowColor = UIManager.getColor("CheckBox.darkShadow");
    protected Color shadowColor = UIManager.getColor("CheckBox.shadow");

    protected int preferredHeight = 19;
    protected int state = 0;
    protected boolean enabled = true;
    // 0 - white unselected
    // 1 - white selected
    // 2 - gray unselected
    // 3 - gray selected

    public CheckBoxLabel() {
        setIcon(whiteUnselectedIcon);
        setHorizontalAlignment(SwingConstants.CENTER);
        setVerticalAlignment(SwingConstants.CENTER);
    }

    public Dimension getPreferredSize() {
        Dimension dimension = super.getPreferredSize();
        // A negative preferredHeight keeps the height computed by JLabel; any other value,
        // including zero, replaces it.
        if (this.preferredHeight < 0) {
          return dimension;
        }

        dimension.height = this.preferredHeight;
        return dimension;
    }

    public void setEnabled(boolean enabled) {
        // This assigns only the flag that BorderedImageIcon reads, so the outline colour follows
        // it on the icon's next paint.
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return this.enabled;
    }

    public void setState(int state) {
        if (this.state == state) {
            return;
        }

        // The equality check above runs before this clamp. So an out-of-range value such as 7,
        // given while state is 0, still reaches the switch and reinstalls the white unselected
        // icon.
        if (0>state || 3<state) {
            // set to default
            state = 0;
        }

        switch (state) {
        case 0:
            setIcon(whiteUnselectedIcon);
            break;
        case 1:
            setIcon(whiteSelectedIcon);
            break;
        case 2:
            setIcon(grayUnselectedIcon);
            break;
        case 3:
            setIcon(graySelectedIcon);
            break;
        }
        this.state = state;
    }
}
