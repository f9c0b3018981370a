/*
 * Split pane divider that fills its whole area with the owning FlatSplitPaneUI's
 * dividerBackgroundColor. It does not call the base paint, and it restores the Graphics color
 * after filling.
 */
package com.ixdaria.exchange;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

class FlatSplitPaneDivider extends BasicSplitPaneDivider
{
	final FlatSplitPaneUI splitPaneUI;

	FlatSplitPaneDivider(FlatSplitPaneUI splitPaneUI, BasicSplitPaneUI ui)
	{
		super(ui);

		this.splitPaneUI = splitPaneUI;
	}

	@Override
	public void paint(Graphics g)
	{
		Dimension size = getSize();

		int width = size.width;
		int height = size.height;

		Color oldColor = g.getColor();

		g.setColor(splitPaneUI.dividerBackgroundColor);
		g.fillRect(0, 0, width, height);

		g.setColor(oldColor);
	}
}
