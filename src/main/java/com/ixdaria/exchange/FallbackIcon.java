package com.ixdaria.exchange;

import java.awt.Component;
import java.awt.Graphics;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * The image at a URL, or the fallback icon where that image is missing (no such resource, or no
 * picture in it).
 */
public class FallbackIcon implements Icon
{
    private final Icon icon;

    public FallbackIcon(URL url, Icon fallback)
    {
        ImageIcon image = url == null ? null : new ImageIcon(url);
        icon = (image == null || image.getIconWidth() <= 0) ? fallback : image;
    }

    public void paintIcon(Component c, Graphics g, int x, int y)
    {
        if (icon != null)
            icon.paintIcon(c, g, x, y);
    }

    public int getIconWidth()
    {
        return icon == null ? 0 : icon.getIconWidth();
    }

    public int getIconHeight()
    {
        return icon == null ? 0 : icon.getIconHeight();
    }
}
