/*
 * Paints an image icon and then draws a one-pixel outline around it. The outline colour comes from
 * the owning CheckBoxLabel: its dark shadow colour while the owner is enabled, and its shadow
 * colour otherwise.
 */
package com.ixdaria.exchange;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.net.URL;

import javax.swing.ImageIcon;

class BorderedImageIcon
    extends ImageIcon {
    final CheckBoxLabel owner;

    public BorderedImageIcon(CheckBoxLabel owner, URL url) {
        super(url);
        this.owner = owner;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        super.paintIcon(c, g, x, y);
        int width = getIconWidth();
        int height = getIconHeight();
        Color initialColor = g.getColor();

        if (this.owner.enabled) {
            g.setColor(this.owner.darkShadowColor);
        }
        else {
            g.setColor(this.owner.shadowColor);
        }
        g.translate(x, y);
        // Each edge stops one pixel short of both ends, so the four corner pixels stay unpainted;
        // for a 13-pixel-wide icon the top edge runs from x=1 to x=11.
        g.drawLine(1, 0, width - 2, 0);
        g.drawLine(0, 1, 0, height - 2);
        g.drawLine(1, height - 1, width - 2, height - 1);
        g.drawLine(width - 1, 1, width - 1, height - 2);
        g.translate( -x, -y);
        g.setColor(initialColor);
    }
}
