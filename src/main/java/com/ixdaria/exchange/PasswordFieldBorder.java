/*
 * An empty border with insets supplied by its owner that also draws a one-pixel outline. The
 * outline uses the owner's border colour while the owner is enabled, and its disabled border
 * colour otherwise.
 */
package com.ixdaria.exchange;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.EmptyBorder;

class PasswordFieldBorder
    extends EmptyBorder {
    final StyledPasswordField owner;

    PasswordFieldBorder(StyledPasswordField passwordField, int top,
                        int left, int bottom,
                        int right) {
        super(top, left, bottom, right);
        this.owner = passwordField;
    }

    public void paintBorder(Component component,
                            Graphics graphics,
                            int x,
                            int y,
                            int w,
                            int h) {
        Color initialColor = graphics.getColor();

        if (owner.isEnabled()) {
            graphics.setColor(owner.borderColor);
        }
        else {
            graphics.setColor(owner.disabledBorderColor);
        }

        // Coordinates are offset by x and y directly rather than by translating the graphics. Each
        // edge skips its end pixels, so the four corners stay undrawn.
        graphics.drawLine(x + 1, y, x + w - 2, y); // up
        graphics.drawLine(x, y + 1, x, y + h - 2); // left
        graphics.drawLine(x + 1, y + h - 1, x + w - 2, y + h - 1); // down
        graphics.drawLine(x + w - 1, y + 1, x + w - 1, y + h - 2); // right

        // Restoring the colour keeps the border colour from leaking into later painting of the
        // field.
        graphics.setColor(initialColor);
    }
}
