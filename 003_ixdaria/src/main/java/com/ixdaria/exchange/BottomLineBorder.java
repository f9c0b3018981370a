package com.ixdaria.exchange;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.EmptyBorder;

class BottomLineBorder extends EmptyBorder
{
    final ShortcutPanel owner;

    BottomLineBorder( ShortcutPanel shortcutpanel, int i, int j, int k, int l )
    {
        super( i, j, k, l );

        owner = shortcutpanel;
    }

    @Override
    public void paintBorder( Component component, Graphics g, int i, int j, int k, int l )
    {
        Color color = g.getColor();
        g.setColor( owner.background );

        g.translate( i, j );
        g.drawLine( 0, l - 1, k - 1, l - 1 );
        g.translate( -i, -j );

        g.setColor( color );
    }
}
