/*
 * Combo box UI that plugs in the flat popup and arrow button, passing itself so they can read its
 * colors. It paints the selected value through the combo's renderer with its own text colors. The
 * selection background is not drawn. rectangleForCurrentValue reserves room for the arrow button
 * on the side set by component orientation.
 */
package com.ixdaria.exchange;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.ComboPopup;

public class FlatComboBoxUI extends BasicComboBoxUI
{
	protected Color textColor = Color.black;

	protected Color disabledTextColor = ColorUtil.fromHex("A0A0A0");

	protected Color borderColor = ColorUtil.fromHex("B1B1B1");

	public FlatComboBoxUI()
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

	/**
	 * Assigns the same values as the field initializers.
	 */
	private void initColors()
	{
		textColor = Color.black;
		disabledTextColor = ColorUtil.fromHex("A0A0A0");

		borderColor = ColorUtil.fromHex("B1B1B1");
	}

	@Override
	protected ComboPopup createPopup()
	{
		FlatComboPopup comboPopup = new FlatComboPopup(this, comboBox);

		comboPopup.getAccessibleContext().setAccessibleParent(comboBox);

		return comboPopup;
	}

	@Override
	protected JButton createArrowButton()
	{
		return new ComboArrowButton(this);
	}

	/**
	 * Left empty so no background is painted behind the current value.
	 */
	@Override
	public void paintCurrentValueBackground(Graphics g, Rectangle bounds, boolean hasFocus)
	{
	}

	@Override
	public void paintCurrentValue(Graphics g, Rectangle bounds, boolean hasFocus)
	{
		ListCellRenderer renderer = comboBox.getRenderer();

		Component c;

		// The value renders as selected only while the combo has focus and the popup is closed.
		// Index -1 marks the combo's display area rather than a list row.
		if(hasFocus && !isPopupVisible(comboBox))
		{
			c = renderer.getListCellRendererComponent(listBox, comboBox.getSelectedItem(), -1, true, false);
		}
		else
		{
			c = renderer.getListCellRendererComponent(listBox, comboBox.getSelectedItem(), -1, false, false);
		}

		c.setFont(comboBox.getFont());

		if(comboBox.isEnabled())
		{
			c.setForeground(textColor);
		}
		else
		{
			c.setForeground(disabledTextColor);
		}

		boolean shouldValidate = false;

		// Panel renderers hold child components, so the pane is asked to validate them before
		// painting.
		if(c instanceof JPanel)
		{
			shouldValidate = true;
		}

		boolean manageOpaque = false;

		// For JComponent renderers other than DefaultListCellRenderer, opacity is turned off for
		// the paint so the combo's background shows through. It is then set to true afterwards.
		if(c instanceof JComponent && !(c instanceof DefaultListCellRenderer))
		{
			manageOpaque = true;
		}

		if(manageOpaque)
		{
			((JComponent) c).setOpaque(false);
		}

		currentValuePane.paintComponent(g, c, comboBox, bounds.x, bounds.y, bounds.width, bounds.height, shouldValidate);

		if(manageOpaque)
		{
			((JComponent) c).setOpaque(true);
		}
	}

	@Override
	protected Rectangle rectangleForCurrentValue()
	{
		int width = comboBox.getWidth();

		int height = comboBox.getHeight();

		Insets insets = getInsets();

		// This inner height is only the fallback used when no arrow button exists yet.
		int buttonSize = height - (insets.top + insets.bottom);
		
		if(arrowButton != null)
		{
			buttonSize = arrowButton.getWidth();
		}
		
		// Example with width 120, height 24, zero insets and a 19-wide button. Left to right gives
		// (2,2,98,20). Right to left moves x to 20 and keeps the same size.
		if(OrientationUtil.isLeftToRight2(comboBox))
		{
			return new Rectangle((insets.left + 2), (insets.top + 2), (width - (insets.left + insets.right + buttonSize + 3)),
					(height - (insets.top + insets.bottom + 4)));
		}
		else
		{
			return new Rectangle((insets.left + buttonSize + 1), (insets.top + 2),
					(width - (insets.left + insets.right + buttonSize + 3)), (height - (insets.top + insets.bottom + 4)));
		}
		
	}
}
