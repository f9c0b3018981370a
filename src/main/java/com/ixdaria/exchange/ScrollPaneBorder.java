/*
 * Draws a rectangle in the owner's borderColor, read at every paint, inside the insets the
 * constructor hands to EmptyBorder.
 */
package com.ixdaria.exchange;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.EmptyBorder;

/**
 * The one-pixel outline of a StyledScrollPane, in the pane's border color.
 */
class ScrollPaneBorder extends EmptyBorder {

	final StyledScrollPane owner;

	ScrollPaneBorder(StyledScrollPane owner, final int top, final int left, final int bottom, final int right) {
		super(top, left, bottom, right);
		this.owner = owner;
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		Color oldColor = g.getColor();
		g.setColor(this.owner.borderColor);
		// drawRect covers width+1 pixels, so subtracting one keeps the outline inside the
		// component.
		g.drawRect(x, y, width - 1, height - 1);
		// Restoring the color leaves later painting on this Graphics unaffected.
		g.setColor(oldColor);
	}
}
