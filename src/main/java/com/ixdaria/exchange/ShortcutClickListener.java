/*
 * Mouse listener on the shortcut panel's check icon that calls saveAll on each click, but only
 * while the icon's getEnabled returns true.
 */
package com.ixdaria.exchange;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ShortcutClickListener extends MouseAdapter
{

    ShortcutClickListener( ShortcutPanel panel )
    {
        super();
        this.panel = panel;
    }

    @Override
    public void mouseClicked( MouseEvent event )
    {
        if( panel.stateIcon.getEnabled() )
        {
            panel.saveAll();
        }
    }

    final ShortcutPanel panel;
}
