/*
 * Paints the owner's innerColor as a block inset 8 pixels from the left, right and top edges but
 * reaching the bottom, before normal painting. A 200x100 panel gets a 184x92 fill at (8,8).
 */
package com.ixdaria.exchange;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JPanel;

class InsetColorPanel extends JPanel {
    final OkCancelDialog owner;

    InsetColorPanel(OkCancelDialog owner) {
        this.owner = owner;
    }

    @Override
    protected void paintComponent(Graphics graphics) {
        if(this.owner.innerColor != null) {
            Rectangle bounds = new Rectangle(this.getSize());
            Color oldColor = graphics.getColor();
            graphics.translate(bounds.x, bounds.y);
            graphics.setColor(this.owner.innerColor);
            graphics.fillRect(8, 8, bounds.width - 16, bounds.height - 8);
            graphics.translate(-bounds.x, -bounds.y);
            graphics.setColor(oldColor);
        }

        super.paintComponent(graphics);
    }
}
