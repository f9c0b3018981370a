/*
 * Scrollbar UI that paints a gradient track with edge lines and an image thumb, and uses
 * ScrollArrowButton for both end buttons. The min and max thumb overrides pin the thumb's length
 * along the axis to 29 pixels. getPreferredSize sets the bar to 19 pixels thick. Colors are per
 * instance, but the sizes and thumb icons are static and shared by every instance. Disabled
 * scrollbars switch to separate icons and line colors.
 */
package com.ixdaria.exchange;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.plaf.basic.BasicScrollBarUI;

public class FlatScrollBarUI extends BasicScrollBarUI
{
	/**
	 * Used as both the minimum and the maximum thumb length, so the thumb stays 29 pixels whatever
	 * the content size.
	 */
	protected static int thumbWidth = 29;

	protected static int thumbHeight = 29;

	protected static int trackWidth = 19;

	/**
	 * Thickness across the bar, used by getPreferredSize for both orientations.
	 */
	protected static int trackHeight = 19;

	protected Color trackLineColor = ColorUtil.fromHex("B1B1B1");

	protected Color disabledTrackLineColor = ColorUtil.fromHex("D3D3D3");

	protected Color horizontalTrackStartColor = ColorUtil.fromHex("9B9B9B");

	protected Color horizontalTrackEndColor = ColorUtil.fromHex("D1D1D1");

	protected Color verticalTrackStartColor = ColorUtil.fromHex("9B9B9B");

	protected Color verticalTrackEndColor = ColorUtil.fromHex("D1D1D1");

	protected Color highlightColor = Color.white;

	/**
	 * Loaded from classpath resources once per class. paintThumb draws these icons at their
	 * natural size at the thumb's origin, without stretching them to the thumb bounds.
	 */
	protected static Icon horizontalThumbIcon = new ImageIcon(FlatScrollBarUI.class
			.getResource("/lnf/scrollbar_h_default.gif"));

	protected static Icon disabledHorizontalThumbIcon = new ImageIcon(FlatScrollBarUI.class
			.getResource("/lnf/scrollbar_h_disabled.gif"));

	protected static Icon verticalThumbIcon = new ImageIcon(FlatScrollBarUI.class
			.getResource("/lnf/scrollbar_v_default.gif"));

	protected static Icon disabledVerticalThumbIcon = new ImageIcon(FlatScrollBarUI.class
			.getResource("/lnf/scrollbar_v_disabled.gif"));

	public FlatScrollBarUI()
	{
		try
		{
			initColors();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	private void initColors()
	{
		trackLineColor = ColorUtil.fromHex("B1B1B1");
		disabledTrackLineColor = ColorUtil.fromHex("D3D3D3");

		horizontalTrackStartColor = ColorUtil.fromHex("9B9B9B");
		horizontalTrackEndColor = ColorUtil.fromHex("D1D1D1");

		verticalTrackStartColor = ColorUtil.fromHex("9B9B9B");
		verticalTrackEndColor = ColorUtil.fromHex("D1D1D1");

		highlightColor = Color.white;
	}

	/**
	 * BasicScrollBarUI passes the direction, so both end buttons share one class and differ only
	 * in their arrow.
	 */
	@Override
	protected JButton createDecreaseButton(int orientation)
	{
		return new ScrollArrowButton(orientation);
	}

	@Override
	protected JButton createIncreaseButton(int orientation)
	{
		return new ScrollArrowButton(orientation);
	}

	@Override
	protected Dimension getMaximumThumbSize()
	{
		// Only the length along the scroll axis is replaced. The cross-axis size comes from the
		// base class.
		Dimension thumbSize = super.getMaximumThumbSize();

		if(scrollbar.getOrientation() == JScrollBar.VERTICAL)
		{
			thumbSize.height = thumbHeight;
		}
		else if(scrollbar.getOrientation() == JScrollBar.HORIZONTAL)
		{
			thumbSize.width = thumbWidth;
		}

		return thumbSize;
	}

	@Override
	protected Dimension getMinimumThumbSize()
	{
		Dimension thumbSize = super.getMinimumThumbSize();

		if(scrollbar.getOrientation() == JScrollBar.VERTICAL)
		{
			thumbSize.height = thumbHeight;
		}
		else if(scrollbar.getOrientation() == JScrollBar.HORIZONTAL)
		{
			thumbSize.width = thumbWidth;
		}

		return thumbSize;
	}

	@Override
	public Dimension getPreferredSize(JComponent c)
	{
		if(scrollbar.getOrientation() == JScrollBar.VERTICAL)
		{
			// A vertical bar prefers 19 wide by 48 tall, and a horizontal bar the reverse.
			return new Dimension(trackHeight, 16 * 3);
		}
		else
		{
			return new Dimension(16 * 3, trackHeight);
		}
	}

	@Override
	protected void paintThumb(Graphics g, JComponent c, Rectangle thumbBounds)
	{
		// Returns before translating, so nothing needs undoing.
		if(thumbBounds.isEmpty())
		{
			return;
		}

		g.translate(thumbBounds.x, thumbBounds.y);

		// If the orientation matches neither constant, no icon is chosen and only the translate
		// pair runs.
		Icon thumbIcon = null;

		if(scrollbar.getOrientation() == JScrollBar.HORIZONTAL)
		{
			if(scrollbar.isEnabled())
			{
				thumbIcon = horizontalThumbIcon;
			}
			else
			{
				thumbIcon = disabledHorizontalThumbIcon;
			}
		}
		else if(scrollbar.getOrientation() == JScrollBar.VERTICAL)
		{
			if(scrollbar.isEnabled())
			{
				thumbIcon = verticalThumbIcon;
			}
			else
			{
				thumbIcon = disabledVerticalThumbIcon;
			}
		}

		if(thumbIcon != null)
		{
			thumbIcon.paintIcon(c, g, 0, 0);
		}

		g.translate(-thumbBounds.x, -thumbBounds.y);
	}

	@Override
	protected void paintTrack(Graphics g, JComponent c, Rectangle trackBounds)
	{
		g.translate(trackBounds.x, trackBounds.y);

		Graphics2D g2D = (Graphics2D) g;

		Paint oldPaint = g2D.getPaint();

		Paint gradientPaint = null;

		// Horizontal tracks shade from top to bottom and vertical tracks from left to right. The
		// gradient does not repeat.
		if(scrollbar.getOrientation() == JScrollBar.HORIZONTAL)
		{
			gradientPaint = new GradientPaint(0, 0, horizontalTrackStartColor, 0, trackBounds.height - 1,
					horizontalTrackEndColor, false);
		}
		else if(scrollbar.getOrientation() == JScrollBar.VERTICAL)
		{
			gradientPaint = new GradientPaint(0, 0, verticalTrackStartColor, trackBounds.width - 1, 0,
					verticalTrackEndColor, false);
		}
		else
		{
			// The translate is undone before the early return so the caller's Graphics is left
			// unshifted.
			g.translate(-trackBounds.x, -trackBounds.y);

			return;
		}

		g2D.setPaint(gradientPaint);

		g2D.fillRect(0, 0, trackBounds.width, trackBounds.height);

		// The old paint is restored before the color is saved, because setColor also replaces the
		// Graphics2D paint.
		g2D.setPaint(oldPaint);

		Color oldColor = g.getColor();

		if(scrollbar.isEnabled())
		{
			g.setColor(trackLineColor);
		}
		else
		{
			g.setColor(disabledTrackLineColor);
		}

		// Lines run along the two long edges: the first and last rows for horizontal tracks, the
		// first and last columns for vertical ones.
		if(scrollbar.getOrientation() == JScrollBar.HORIZONTAL)
		{
			g.drawLine(0, 0, trackBounds.width - 1, 0);

			g.drawLine(0, trackBounds.height - 1, trackBounds.width - 1, (trackBounds.height - 1));
		}
		else if(scrollbar.getOrientation() == JScrollBar.VERTICAL)
		{
			g.drawLine(0, 0, 0, trackBounds.height - 1);

			g.drawLine(trackBounds.width - 1, 0, trackBounds.width - 1, trackBounds.height - 1);
		}

		g.setColor(oldColor);

		g.translate(-trackBounds.x, -trackBounds.y);
	}
}
