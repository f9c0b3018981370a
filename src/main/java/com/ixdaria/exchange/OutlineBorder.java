/*
 * Empty border with fixed insets that paints a one-pixel rectangle in the owner dialog's
 * borderColor. The color is read on every paint, so a change to that field shows at the next
 * repaint.
 */
package com.ixdaria.exchange;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.EmptyBorder;

class OutlineBorder extends EmptyBorder
{
	OutlineBorder( MessageDialog2 owner, int top, int left, int bottom, int right )
	{
		super( top, left, bottom, right );
		this.owner = owner;
	}

	final MessageDialog2 owner;

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.border.AbstractBorder#paintBorder(java.awt.Component, java.awt.Graphics, int,
	 * int, int, int)
	 */
	@Override
	public void paintBorder( Component c, Graphics g, int x, int y, int width, int height )
	{
		Color oldColor = g.getColor();

		// Translating lets the rectangle be drawn from 0,0. Both the translation and the color are
		// undone afterwards because the Graphics object is shared with the rest of the component's
		// painting.
		g.translate( x, y );

		g.setColor( owner.borderColor );
		// drawRect covers width + 1 pixels, so subtracting one keeps the outline inside the
		// bounds.
		g.drawRect( 0, 0, width - 1, height - 1 );

		g.translate( -x, -y );
		g.setColor( oldColor );
	}
}
