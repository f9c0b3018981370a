/*
 * Empty border that keeps its insets but draws one line along the bottom edge, in the owning
 * ShortcutPanel's background color read at paint time.
 */
package com.ixdaria.exchange;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.EmptyBorder;

class BottomLineBorder extends EmptyBorder
{
    final ShortcutPanel owner;

    BottomLineBorder( ShortcutPanel owner, int top, int left, int bottom, int right )
    {
        super( top, left, bottom, right );

        this.owner = owner;
    }

    @Override
    public void paintBorder( Component c, Graphics g, int x, int y, int width, int height )
    {
        Color oldColor = g.getColor();
        g.setColor( owner.background );

        // Translating lets the line be drawn in local coordinates; the reverse translate and the
        // color restore leave the Graphics as it was for later painting.
        g.translate( x, y );
        g.drawLine( 0, height - 1, width - 1, height - 1 );
        g.translate( -x, -y );

        g.setColor( oldColor );
    }
}
