/*
 * A JCheckBox styled with image icons for each state, no border or focus ring, a plain 12-point
 * Dialog font and a transparent background. Every constructor ends by calling init, which applies
 * this styling after the superclass has set up text, action or selection. Its preferred height is
 * fixed. Once it is drawn narrower than its preferred width, its text becomes its tooltip.
 */
package com.ixdaria.exchange;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;

public class StyledCheckBox
    extends JCheckBox {
    protected int preferredHeight = 19;

    /**
     * The icons are static, so they load once when the class initialises and every instance shares
     * them.
     */
    protected static Icon defaultIcon = new ImageIcon(StyledCheckBox.class.
        getResource("/lnf/chkbox_default.gif"));
    protected static Icon selectedIcon = new ImageIcon(StyledCheckBox.class.
        getResource("/lnf/chkbox_selected.gif"));
    protected static Icon disabledIcon = new ImageIcon(StyledCheckBox.class.
        getResource("/lnf/chkbox_disabled.gif"));
    protected static Icon disabledSelectedIcon = new ImageIcon(StyledCheckBox.class.
        getResource("/lnf/chkbox_disabledSelected.gif"));
    protected static Icon pressedIcon = new ImageIcon(StyledCheckBox.class.
        getResource("/lnf/chkbox_pressed.gif"));
    protected static Icon rolloverIcon = new ImageIcon(StyledCheckBox.class.
        getResource("/lnf/chkbox_rollover.gif"));
    protected static Icon rolloverSelectedIcon = new ImageIcon(StyledCheckBox.
        class.getResource("/lnf/chkbox_rolloverSelected.gif"));

    public StyledCheckBox() {
        init();
    }

    public StyledCheckBox(String text) {
        super(text);
        init();
    }

    public StyledCheckBox(Action action) {
        super(action);
        init();
    }

    public StyledCheckBox(String text,
                          boolean selected) {
        super(text, selected);
        init();
    }

    /**
     * A failure while configuring is printed and swallowed, which leaves the box with whatever
     * styling was applied before the failure.
     */
    private void init() {
        try {
            configure();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void configure() {
        setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        setFocusPainted(false);
        setFont(new Font("Dialog", Font.PLAIN, 12));
        setIcon(defaultIcon);
        setRolloverIcon(rolloverIcon);
        setDisabledIcon(disabledIcon);
        setSelectedIcon(selectedIcon);
        setPressedIcon(pressedIcon);
        setRolloverSelectedIcon(rolloverSelectedIcon);
        setDisabledSelectedIcon(disabledSelectedIcon);
        setOpaque(false);
    }

    public Dimension getPreferredSize() {
        Dimension dimension = super.getPreferredSize();
        // There is no negative check here: the height is always preferredHeight, 19 by default,
        // and the width is kept.
        dimension.height = this.preferredHeight;
        return dimension;
    }

    protected void paintComponent(Graphics graphics) {
        super.paintComponent(graphics);
        try {
            // This runs on every paint. If the box is laid out narrower than its preferred width,
            // its text becomes the tooltip. Any exception is ignored so that painting continues.
            if (getPreferredSize().width > getBounds().getWidth()) {
                setToolTipText(getText());
            }

        }
        catch (Exception e) {

        }
    }
}
