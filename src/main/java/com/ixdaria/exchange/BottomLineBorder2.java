package com.ixdaria.exchange;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.EmptyBorder;

// Draws a line at the bottom. Not made public. Holds the outer panel only for colour.
class BottomLineBorder2 extends EmptyBorder {
    final FileExplorerPanel2 owner; // to reference the outer panel.


    /**
     * The insets reserve the space. The panel passes bottom 1 for the one-pixel line.
     */
    BottomLineBorder2(FileExplorerPanel2 owner, int top, int left, int bottom, int right) {
        super(top, left, bottom, right);
        this.owner = owner;
    }


    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        Color oldColor = g.getColor();
        // Draws relative to the border origin. Translation and colour are restored because the
        // Graphics object goes on to paint other parts.
        g.translate(x, y);

        g.setColor(owner.borderColor);

        // bottom line
        g.drawLine(0, height - 1, width - 1, height - 1);

        g.translate(-x, -y);
        g.setColor(oldColor);
    }
}
