/*
 * A transparent JLabel with a plain 12-point Dialog font and a fixed preferred height. Its full
 * text becomes its tooltip only while it is laid out too narrow to show it. Each constructor calls
 * init after the superclass has set text, icon and alignment.
 */
package com.ixdaria.exchange;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JLabel;

public class StyledLabel
    extends JLabel {

    protected int preferredHeight = 19;

    public StyledLabel() {
        init();
    }

    public StyledLabel(String text, Icon icon, int horizontalAlignment) {
        super(text, icon, horizontalAlignment);
        init();
    }

    public StyledLabel(String text, int horizontalAlignment) {
        super(text, horizontalAlignment);
        init();
    }

    public StyledLabel(String text) {
        super(text);
        init();
    }

    public StyledLabel(Icon icon, int horizontalAlignment) {
        super(icon, horizontalAlignment);
        init();
    }

    public StyledLabel(Icon icon) {
        super(icon);
        init();
    }

    private void init() {
        try {
            configure();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void configure() {
        setFont(new Font("Dialog", Font.PLAIN, 12));
        setOpaque(false);
    }

    public Dimension getPreferredSize() {
        Dimension dimension = super.getPreferredSize();
        // Only a positive preferredHeight replaces the height; zero or a negative value keeps
        // JLabel's height.
        if (this.preferredHeight > 0) {
          dimension.height = this.preferredHeight;
        }
        return dimension;
    }

    protected void paintComponent(Graphics graphics) {
        super.paintComponent(graphics);
        try {
            // This is re-evaluated on each paint. With a preferred width of 150 and bounds 100
            // wide, the tooltip is the text; once the label is widened to 150, the tooltip is
            // cleared to null.
            setToolTipText(getPreferredSize().width > getBounds().getWidth() ?
                           getText() : null);
        }
        catch (Exception e) {
        }
    }
}
