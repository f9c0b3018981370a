/*
 * Border for ComboArrowButton that reads the button's colors and model state each time it paints.
 */
package com.ixdaria.exchange;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.EmptyBorder;

class ComboArrowButtonBorder extends EmptyBorder
{
	final ComboArrowButton button;

	ComboArrowButtonBorder(ComboArrowButton button, int top, int left, int bottom, int right)
	{
		super(top, left, bottom, right);

		this.button = button;
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
	{
		Color oldColor = g.getColor();

		boolean checkEnabled = button.getModel().isEnabled();

		boolean checkRollover = button.getModel().isRollover();

		boolean checkPressed = button.getModel().isPressed();

		g.translate(x, y);

		if(checkEnabled)
		{
			g.setColor(button.borderColor);
		}
		else
		{
			g.setColor(button.disabledBorderColor);
		}
		// Only the left and right outer edges are drawn, running from y=1 to height-2.
		// ScrollArrowButtonBorder draws a full rectangle instead.
		g.drawLine(0, 1, 0, height - 2);
		g.drawLine(width - 1, 1, width - 1, height - 2);

		if(checkEnabled && checkRollover && !checkPressed)
		{
			g.setColor(button.rolloverBorderColor);
		}
		else
		{
			// The rollover color appears only while the button is enabled, hovered and not
			// pressed.
			g.setColor(button.innerBorderColor);
		}

		// The inner ring is inset one pixel. For a 19x19 button it spans pixels 1 to 17 on each
		// axis.
		g.drawRect(1, 1, width - 3, height - 3);

		g.translate(-x, -y);

		g.setColor(oldColor);
	}
}
