/*
 * Same as ToggleIcon, except that the constructor takes the disabled variant before the selected
 * one.
 */
package com.ixdaria.exchange;

import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class ToggleIconSwapped extends ImageIcon
{
    protected Icon disabledIcon = null;
    protected Icon selectedIcon = null;

    public ToggleIconSwapped(URL imgURL, Icon _disabledIcon, Icon _selectedIcon)
    {
        super(imgURL);
        disabledIcon = _disabledIcon;
        selectedIcon = _selectedIcon;
    }
}
