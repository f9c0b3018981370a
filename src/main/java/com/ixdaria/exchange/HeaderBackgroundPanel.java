package com.ixdaria.exchange;

import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

//////////////////////////////////////////////////////////////////////////
// JPanel for upper background gradient with getPreferredSize override
//////////////////////////////////////////////////////////////////////////
class HeaderBackgroundPanel extends JPanel
{
	final HeaderPanel	owner;

	HeaderBackgroundPanel(HeaderPanel pOwner)
	{
		super();
		owner = pOwner;
	}


	/**
	 * Height is fixed at owner.headerHeight unless negative. Width comes from the normal preferred
	 * size.
	 */
	public Dimension getPreferredSize()
	{
    		// if specific height 
    		Dimension rst = super.getPreferredSize();
		if (owner.headerHeight < 0)
			return rst;

		rst.height = owner.headerHeight;
		return rst;
	}


	protected void paintComponent(Graphics g)
	{
		Graphics2D g2d = (Graphics2D) g;

		int width = getWidth();
		int height = getHeight();
		// With height 32, middleHeight is 14. The flat top color fills rows 1 to 29, then the
		// gradient repaints rows 15 to 29. Below height 5 no gradient is drawn.
		int middleHeight = (height - 3) / 2;

		g2d.setColor(owner.topBgColor);
		g2d.fillRect(1, 1, width - 2, height - 3);

		// only draw the gradiant color if there is gradiant color part (middleHeight >= 1)
		if (middleHeight >= 1)
		{
			// gradiant color from middle to bottom
			g2d.setPaint(new GradientPaint(1, 1 + middleHeight, owner.upperGradientColor, 1,
			                              height - 3, owner.lowerGradientColor, false));
			g2d.fillRect(1, 1 + middleHeight, width - 2, height - middleHeight - 3);
		}

		// HeaderPanel makes this panel non-opaque, so super.paintComponent does not paint the
		// background over the fill.
		super.paintComponent(g);
	}
}
