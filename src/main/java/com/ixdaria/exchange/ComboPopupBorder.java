/*
 * Popup border for FlatComboPopup. It draws a one-pixel outline in the owning FlatComboBoxUI's
 * borderColor, while its insets come from the EmptyBorder values.
 */
package com.ixdaria.exchange;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.EmptyBorder;

class ComboPopupBorder extends EmptyBorder
{
	final FlatComboPopup popup;

	ComboPopupBorder(FlatComboPopup popup, int top, int left, int bottom, int right)
	{
		super(top, left, bottom, right);

		this.popup = popup;
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
	{
		g.translate(x, y);

		Color oldColor = g.getColor();

		// The color is fetched from the UI at paint time, so changes to borderColor show on the
		// next repaint.
		FlatComboBoxUI comboBoxUI = popup.comboBoxUI;

		g.setColor(comboBoxUI.borderColor);

		// The outline sits on the outermost pixel ring. A 100x50 popup gets a rectangle from (0,0)
		// to (99,49).
		g.drawRect(0, 0, width - 1, height - 1);

		g.setColor(oldColor);

		g.translate(-x, -y);
	}

	@Override
	public Insets getBorderInsets(Component c, Insets insets)
	{
		// Fills the caller's Insets object in place and returns it, so no new object is allocated.
		insets.left = left;
		insets.top = top;
		insets.right = right;
		insets.bottom = bottom;

		return insets;
	}

	@Override
	public Insets getBorderInsets()
	{
		return new Insets(top, left, bottom, right);
	}
}
