/*
 * Flat arrow button drawn entirely by its own paint. The face is a vertical gradient when pressed.
 * Otherwise it is a solid fill with a gradient over its lower half. The border is drawn next, then
 * drawArrow adds a centered arrow. Colors are protected fields so subclasses and the border
 * classes can read them, and initColors sets them again after configure. The preferred size is a
 * fixed 19 by 19.
 */
package com.ixdaria.exchange;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;

import javax.swing.border.Border;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicArrowButton;

public class ScrollArrowButton extends BasicArrowButton
{
	protected Color arrowColor = Color.black;

	protected Color pressedArrowColor = Color.red;

	protected Color disabledArrowColor = ColorUtil.fromHex("A0A0A0");

	protected Color borderColor = ColorUtil.fromHex("B1B1B1");

	protected Color disabledBorderColor = ColorUtil.fromHex("D3D3D3");

	protected Color innerBorderColor = Color.white;

	protected Color rolloverBorderColor = ColorUtil.fromHex("6FCCDD");

	protected Color backgroundColor = ColorUtil.fromHex("EEEEEE");

	protected Color gradientStartColor = ColorUtil.fromHex("C7C7C7");

	protected Color gradientEndColor = ColorUtil.fromHex("D4D4D4");

	protected Color rolloverBackgroundColor = Color.white;

	protected Color rolloverGradientColor = ColorUtil.fromHex("E7E7E7");

	protected Color pressedGradientStartColor = ColorUtil.fromHex("9B9B9B");

	protected Color pressedGradientEndColor = ColorUtil.fromHex("D1D1D1");

	/**
	 * getPreferredSize returns this same object, so any change to it changes the size reported.
	 */
	protected Dimension preferredSize = new Dimension(19, 19);

	public ScrollArrowButton(int direction)
	{
		super(direction);

		try
		{
			// configure component
			configure();

			// initialize colors
			initColors();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	private void configure()
	{
		// Don't fill button
		setOpaque(false);
		// The model reports rollover only with this enabled. Rollover drives the lighter face and
		// the highlighted inner ring.
		setRolloverEnabled(true);
		setBorder(new ScrollArrowButtonBorder(this, 2, 2, 2, 2));
	}

	private void initColors()
	{
		arrowColor = Color.black;
		pressedArrowColor = Color.red;

		borderColor = ColorUtil.fromHex("B1B1B1");
		disabledBorderColor = ColorUtil.fromHex("D3D3D3");
		innerBorderColor = Color.white;
		rolloverBorderColor = ColorUtil.fromHex("6FCCDD");

		backgroundColor = ColorUtil.fromHex("EEEEEE");
		gradientStartColor = ColorUtil.fromHex("C7C7C7");
		gradientEndColor = ColorUtil.fromHex("D4D4D4");

		rolloverBackgroundColor = Color.white;
		rolloverGradientColor = ColorUtil.fromHex("E7E7E7");

		pressedGradientStartColor = ColorUtil.fromHex("9B9B9B");
		pressedGradientEndColor = ColorUtil.fromHex("D1D1D1");
	}

	@Override
	public Dimension getPreferredSize()
	{
		return preferredSize;
	}

	@Override
	public void paint(Graphics g)
	{
		Border border = getBorder();
		Graphics2D g2D = (Graphics2D) g;
		Paint oldPaint = g2D.getPaint();
		Color oldColor = g.getColor();

		boolean checkEnabled = this.isEnabled();
		boolean checkPressed = this.getModel().isPressed();
		boolean checkRollover = this.getModel().isRollover();

		int x = 0;
		int y = 0;
		int width = this.getSize().width;
		int height = this.getSize().height;

		// Insets are subtracted only for a border that is not a UIResource, such as the one set in
		// configure. With 2-pixel insets, a 19x19 button gets a 15x15 face at (2,2).
		if(((this.getBorder() != null) && !(this.getBorder() instanceof UIResource)))
		{
			Insets borderInsets = border.getBorderInsets(this);

			x = borderInsets.left;
			y = borderInsets.top;
			width -= (borderInsets.left + borderInsets.right);
			height -= (borderInsets.top + borderInsets.bottom);
		}

		// The arrow colors treat disabled ahead of pressed. The face, however, needs enabled and
		// pressed together before it uses the pressed gradient.
		if(checkEnabled && checkPressed)
		{
			g2D.setPaint(new GradientPaint(0, y, pressedGradientStartColor, 0, y + height - 1, pressedGradientEndColor,
					false));
			g2D.fillRect(x, y, width, height);
		}
		else
		{
			Color fillColor = null;

			Color gradientStartColor = null;

			Color gradientEndColor = null;

			if(checkEnabled && checkRollover)
			{
				fillColor = rolloverBackgroundColor;
				gradientStartColor = this.rolloverGradientColor;
				gradientEndColor = this.rolloverGradientColor;
			}
			else
			{
				fillColor = this.backgroundColor;
				gradientStartColor = this.gradientStartColor;
				gradientEndColor = this.gradientEndColor;
			}

			g.setColor(fillColor);

			g.fillRect(x, y, width, height);

			// The solid fill covers the whole face, and the gradient then covers only the lower
			// part. For height 15 that is rows y+7 through y+14, which is 8 rows.
			g2D.setPaint(new GradientPaint(0, y + height / 2, gradientStartColor, 0, y + height - 1, gradientEndColor,
					false));
			g2D.fillRect(x, y + height / 2, width, height - height / 2);
		}

		if(((this.getBorder() != null) && !(this.getBorder() instanceof UIResource)))
		{
			// Overriding paint bypasses the usual component border painting, so the border is
			// drawn here explicitly.
			this.paintBorder(g);
		}

		// Faces under 5 pixels in either dimension get no arrow. Paint and color are restored
		// before the early return.
		if(height < 5 || width < 5)
		{
			g2D.setPaint(oldPaint);

			g.setColor(oldColor);

			return;
		}

		// While pressed, the arrow shifts one pixel, down for NORTH/SOUTH or right for WEST/EAST.
		// The matching block after drawArrow undoes the shift.
		if(checkPressed)
		{
			switch(direction)
			{
				case NORTH:
				case SOUTH:
		
					g.translate(0, 1);
		
					break;
		
				case WEST:
				case EAST:
		
					g.translate(1, 0);
		
					break;
			}
		}

		// The arrow size is half the smaller side, made odd, with a minimum of 3. A 15x15 face
		// gives 7, and a 16x16 face gives 8, which becomes 7.
		int size = Math.min((height / 2), (width / 2));

		size = (size % 2 == 0) ? size - 1 : size;

		// Make sure the arrow is at least 3 pixels wide and tall
		size = Math.max(size, 3);

		// Centers the arrow box in the face. With x=2, width 15 and size 7, it starts at
		// 2+(15-7)/2=6.
		drawArrow(g, x + (width - size) / 2, y + (height - size) / 2, size, direction, checkEnabled, checkPressed,
				checkRollover);

		if(checkPressed)
		{
			switch(direction)
			{
				case NORTH:
				case SOUTH:
		
					g.translate(0, -1);
		
					break;
		
				case WEST:
				case EAST:
		
					g.translate(-1, 0);
		
					break;
			}
		}

		g2D.setPaint(oldPaint);

		g.setColor(oldColor);

		return;
	}

	// draw arrow at (x, y) within a square of the given size
	public void drawArrow(Graphics g, int x, int y, int size, int direction, boolean checkEnabled, boolean checkPressed,
			boolean checkRollover)
	{
		Color oldColor = g.getColor();

		int i;

		int j = 0;

		// The clamp is repeated so direct callers of drawArrow also get a size of at least 3.
		size = Math.max(size, 3);

		int mid = size / 2;

		// j centers the mid+1 rows of the triangle in the square. Size 7 gives mid 3 and
		// j=(7-4)/2=1, so rows 1 to 4 are used.
		j = (size - (mid + 1)) / 2;

		g.translate(x, y);

		// Disabled takes priority over pressed when picking the arrow color.
		if(!checkEnabled)
		{
			g.setColor(this.disabledArrowColor);
		}
		else if(checkPressed)
		{
			g.setColor(this.pressedArrowColor);
		}
		else
		{
			g.setColor(this.arrowColor);
		}

		// draw arrow from the center
		switch(direction)
		{
			case NORTH:

				// Each row grows by one pixel per side, giving widths 1, 3, 5, 7 for mid 3, so the
				// point is at the top.
				for(i = 0; i <= mid; i++)
				{
					g.drawLine(mid - i, j, mid + i, j);

					j++;
				}

				break;

			case SOUTH:

				// The same rows in reverse order, widest first, so the point is at the bottom.
				for(i = mid; i >= 0; i--)
				{
					g.drawLine(mid - i, j, mid + i, j);

					j++;
				}

				break;

			case WEST:

				// Draws columns instead of rows: the point is on the left for WEST, and EAST
				// reverses the order.
				for(i = 0; i <= mid; i++)
				{
					g.drawLine(j, mid - i, j, mid + i);

					j++;
				}

				break;

			case EAST:

				for(i = mid; i >= 0; i--)
				{
					g.drawLine(j, mid - i, j, mid + i);

					j++;
				}

				break;
		}

		g.translate(-x, -y);

		g.setColor(oldColor);

		return;
	}
}
