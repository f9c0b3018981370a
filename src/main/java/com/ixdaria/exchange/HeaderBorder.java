/*
 * Empty-inset border that paints a single line, in the dialog's line colour, along the bottom row
 * of the component it surrounds.
 */
package com.ixdaria.exchange;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.EmptyBorder;

class HeaderBorder extends EmptyBorder
{
    final LogViewerDialog adaptee;

    HeaderBorder(LogViewerDialog adaptee, int top, int left, int bottom, int right)
    {
        super(top, left, bottom, right);
        this.adaptee = adaptee;
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int w, int h)
    {
        Color old = g.getColor();
        g.setColor(adaptee.lineColor);
        g.translate(x, y);

        // Drawing at h - 1 puts the line on the last pixel row inside the bottom inset.
        g.drawLine(0, h - 1, w - 1, h - 1);

        g.translate(-x, -y);
        g.setColor(old);
    }
}
