package com.ixdaria.exchange;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.EmptyBorder;

/**
 * Draws a one-pixel outline that skips the four corner pixels, so the corners look rounded. The
 * drawing color is restored afterwards.
 */
class ProgressBorder extends EmptyBorder {
	
	final ColoredProgressBar owner;
	
	ProgressBorder(ColoredProgressBar owner, final int top, final int left, final int bottom, final int right) {
		super(top, left, bottom, right);
		this.owner = owner;
	}
	
	
	public void paintBorder(
        Component c, Graphics g, int x, int y, int width, int height) {
	
		Color initialColor = g.getColor();
		
		g.setColor(this.owner.borderColor); 
		g.drawLine(x + 1, y, x + width - 2, y);
		g.drawLine(x, y + 1, x, y + height - 2);

		g.drawLine(x + 1, y + height - 1, x + width - 2, y + height - 1); 								
		g.drawLine(x + width - 1, y + 1, x + width - 1, y + height - 2);
				
		g.setColor(initialColor);
	}
}
