/*
 * Border for ScrollArrowButton. It draws a full outer rectangle in the enabled or disabled border
 * color, then an inner ring one pixel in. The inner ring uses the rollover color only while the
 * button is enabled, hovered and not pressed, and the inner border color otherwise. Colors are
 * read from the button on every paint, and the translate and color are restored afterwards.
 */
package com.ixdaria.exchange;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.EmptyBorder;

class ScrollArrowButtonBorder extends EmptyBorder
{
	final ScrollArrowButton button;

	ScrollArrowButtonBorder(ScrollArrowButton button, int top, int left, int bottom, int right)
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
		g.drawRect(0, 0, width - 1, height - 1);

		if(checkEnabled && checkRollover && !checkPressed)
		{
			g.setColor(button.rolloverBorderColor);
		}
		else
		{
			g.setColor(button.innerBorderColor);
		}

		g.drawRect(1, 1, width - 3, height - 3);

		g.translate(-x, -y);

		g.setColor(oldColor);
	}
}
