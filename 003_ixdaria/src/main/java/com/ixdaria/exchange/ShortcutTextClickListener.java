package com.ixdaria.exchange;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ShortcutTextClickListener extends MouseAdapter
{
    final ShortcutPanel panel;

    ShortcutTextClickListener( ShortcutPanel shortcutpanel )
    {
        super();
        panel = shortcutpanel;
    }

    @Override
    public void mouseClicked( MouseEvent mouseevent )
    {
        if( panel.stateIcon.getEnabled() )
        {
            panel.saveAll();
        }
    }
}
