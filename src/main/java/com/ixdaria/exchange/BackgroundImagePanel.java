/*
 * Paints an OkCancelDialog's outer area: it fills the panel with the owner's background color when
 * one is set. If the owner is tiled, it then covers the panel with copies of a background image
 * shared by all such dialogs. Normal Swing painting runs last and draws children and borders on
 * top. The shared image lives in static fields of OkCancelDialog and is refreshed here whenever
 * BackgroundImages reports a new load time.
 */
package com.ixdaria.exchange;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JPanel;

class BackgroundImagePanel extends JPanel {
    final OkCancelDialog owner;

    BackgroundImagePanel(OkCancelDialog owner) {
        this.owner = owner;
    }

    @Override
    protected void paintComponent(Graphics graphics) {
        Rectangle bounds = new Rectangle(this.getSize());
        // Drawing uses the panel's own coordinates with its origin at the top-left corner,
        // so normal painting in super.paintComponent is not offset.
        graphics.translate(bounds.x, bounds.y);
        if(this.owner.backgroundColor != null) {
            Color oldColor = graphics.getColor();
            graphics.setColor(this.owner.backgroundColor);
            graphics.fillRect(0, 0, bounds.width, bounds.height);
            graphics.setColor(oldColor);
        }

        if(this.owner.tiled) {
            // Reload the shared background image when it has changed
            long loadTime = BackgroundImages.getLoadTime();
            if(OkCancelDialog.backgroundTime != loadTime) {
                OkCancelDialog.backgroundImage = BackgroundImages.getGeneralBG();
                OkCancelDialog.backgroundTime = loadTime;
            }

            if(OkCancelDialog.backgroundImage != null) {
                int width = OkCancelDialog.backgroundImage.getWidth(this);
                int height = OkCancelDialog.backgroundImage.getHeight(this);
                // Image.getWidth and getHeight return -1 until the image is loaded, and passing
                // this panel as observer lets it repaint once they are known. The check also keeps
                // the loops from stepping by zero. For a 100-pixel-wide panel and a 40-pixel tile,
                // columns are drawn at x = 0, 40 and 80.
                if(width > 0 && height > 0) {
                    for(int x = 0; x <= bounds.width; x += width) {
                        for(int y = 0; y <= bounds.height; y += height) {
                            graphics.drawImage(OkCancelDialog.backgroundImage, x, y, this);
                        }
                    }
                }
            }
        }

        graphics.translate(-bounds.x, -bounds.y);
        super.paintComponent(graphics);
    }
}
