/*
 * Draws another icon in grayscale. On the first paint it renders the wrapped icon over the
 * component's background into an off-screen image the size of the component. It then runs that
 * image through GrayscaleFilter and caches the result for later paints. Its reported size is the
 * wrapped icon's size.
 */
package com.ixdaria.exchange;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.FilteredImageSource;

import javax.swing.Icon;

public class GrayedIcon
    implements Icon {
    Icon icon;
    Image cachedImage;
    Color tintColor = null;

    public GrayedIcon(Icon icon) {
        this.icon = icon;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        g.getClipBounds();
        // The image is built once per instance, so later paints draw the same image whatever the
        // component's size or background is by then.
        if (cachedImage == null) {
            Image image = c.createImage(c.getWidth(), c.getHeight());
            Graphics graphics = image.getGraphics();
            graphics.setColor(c.getBackground());
            graphics.fillRect(0, 0, c.getWidth(), c.getHeight());
            icon.paintIcon(c, graphics, 0, 0);

            GrayscaleFilter filter = new GrayscaleFilter(this);

            cachedImage = c.createImage(new FilteredImageSource(image.getSource(),
                filter));
        }
        g.drawImage(cachedImage, x, y, null);
    }

    public int getIconWidth() {
        return icon.getIconWidth();
    }

    public int getIconHeight() {
        return icon.getIconHeight();
    }
}
