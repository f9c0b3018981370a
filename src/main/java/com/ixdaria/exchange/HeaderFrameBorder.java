package com.ixdaria.exchange;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.EmptyBorder;

//////////////////////////////////////////////////////////////////////
// Frame border for Title (in Header)
//////////////////////////////////////////////////////////////////////
class HeaderFrameBorder extends EmptyBorder
{
	final HeaderPanel	owner;

	HeaderFrameBorder(HeaderPanel pOwner, int pTop, int pLeft, int pBottom, int pRight)
	{
		super(pTop, pLeft, pBottom, pRight);
		owner = pOwner;
	}

	/**
	 * The bottom line in lineColor occupies the last row. The inner rectangle's lower edge lands
	 * at pHeight - 2, one row above, so it never covers that line.
	 */
	public void paintBorder(Component pCom, Graphics pGraphics, int pX, int pY, int pWidth,
	                        int pHeight)
	{
		Color oldColor = pGraphics.getColor();

		pGraphics.translate(pX, pY);

		// draw bottom border
		pGraphics.setColor(owner.lineColor);
		pGraphics.drawLine(0, pHeight - 1, pWidth - 1, pHeight - 1);

		// inner border of the title part
		pGraphics.setColor(owner.innerBorderColor);
		// draw right, top and left border
		pGraphics.drawRect(0, 0, pWidth - 1, pHeight - 2);

		pGraphics.translate(-pX, -pY);

		pGraphics.setColor(oldColor);
	}

}// end of HeaderFrameBorder
