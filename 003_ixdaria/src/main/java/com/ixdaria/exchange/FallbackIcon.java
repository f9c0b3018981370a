package com.ixdaria.exchange;

import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * An icon loaded from a resource, or another icon when the resource is missing.
 */
public class FallbackIcon extends ImageIcon
{
    public FallbackIcon(URL location, Icon fallback)
    {
        super();
        if (location != null)
            setImage(new ImageIcon(location).getImage());
        else if (fallback instanceof ImageIcon)
            setImage(((ImageIcon) fallback).getImage());
    }
}
