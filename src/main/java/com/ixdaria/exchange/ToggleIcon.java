/*
 * Image icon that also holds a selected and a disabled variant, passed in that order.
 */
package com.ixdaria.exchange;

import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class ToggleIcon extends ImageIcon
{
    protected Icon disabledIcon = null;
    protected Icon selectedIcon = null;

    public ToggleIcon(URL imgURL, Icon _selectedIcon, Icon _disabledIcon)
    {
        super(imgURL);
        selectedIcon = _selectedIcon;
        disabledIcon = _disabledIcon;
    }
}
