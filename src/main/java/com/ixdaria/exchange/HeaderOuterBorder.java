/*
 * Paints the outer frame of a HeaderPanel. The line color and left-border flag are read from the
 * owner on every paint, so later changes to the owner show on the next repaint.
 */
package com.ixdaria.exchange;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.EmptyBorder;

//////////////////////////////////////////////////////////////////////
// Outer top border for Header
//////////////////////////////////////////////////////////////////////
class HeaderOuterBorder extends EmptyBorder
{
	final HeaderPanel	owner;

	HeaderOuterBorder(HeaderPanel pOwner, int pTop, int pLeft, int pBottom, int pRight)
	{
		super(pTop, pLeft, pBottom, pRight);
		owner = pOwner;
	}

	public void paintBorder(Component pCom, Graphics pGraphics, int pX, int pY, int pWidth, int pHeight)
	{
		Color oldColor = pGraphics.getColor();

		pGraphics.translate(pX, pY);

		pGraphics.setColor(owner.lineColor);
		// The top line sits on row 3, the last row of the 4-pixel top inset HeaderPanel creates
		// this border with; rows 0 to 2 stay unpainted.
		pGraphics.drawLine(0, 3, pWidth - 1, 3);
		if (owner.showLeftBorder)
			pGraphics.drawLine(0, 3, 0, pHeight - 1); // left border is drawn from 3 to height - 1
		pGraphics.drawLine(0, pHeight - 1, pWidth - 1, pHeight - 1);
		pGraphics.drawLine(pWidth - 1, 3, pWidth - 1, pHeight - 1); // right border is drawn from 3 to height - 1

		pGraphics.translate(-pX, -pY);

		pGraphics.setColor(oldColor);
	}

	public Insets getBorderInsets(Component pCom, Insets pInsets)
	{
		// Without a left line the left inset drops to 0, so the content reaches the panel's left
		// edge; both getBorderInsets overloads keep this rule.
		if (owner.showLeftBorder)
			pInsets.left = this.left;
		else
			pInsets.left = 0;

		pInsets.top = this.top;
		pInsets.right = this.right;
		pInsets.bottom = this.bottom;
		return pInsets;
	}

	public Insets getBorderInsets()
	{
		if (owner.showLeftBorder)
			return new Insets(this.top, this.left, this.bottom, this.right);
		else
			return new Insets(this.top, 0, this.bottom, this.right);
	}

}// end of HeaderOuterBorder
