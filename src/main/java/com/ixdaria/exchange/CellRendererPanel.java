/*
 * Base table cell renderer built on a panel. Subclasses decide how a font and a foreground color
 * reach their contents. getTableCellRendererComponent applies the table font, picks colors from
 * the selection state and a border from the column, then returns this same panel. Because one
 * instance is returned for every cell, each call has to set every property again, or values from
 * the previous cell would carry over.
 */
package com.ixdaria.exchange;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

public abstract class CellRendererPanel extends JPanel implements TableCellRenderer
{
	protected Color borderColor = ColorUtil.fromHex("CECECE");

	protected Color foregroundColor = Color.black;

	protected Color selectedForegroundColor = Color.white;

	protected Color backgroundColor = Color.white;

	protected Color selectedBackgroundColor = ColorUtil.fromHex("0C4A7E");

	protected EmptyBorder firstColumnBorder = new EmptyBorder(0, 1, 0, 1);

	/**
	 * CellRendererBorder receives this panel, so it can read the panel's colors, such as
	 * borderColor, when it paints.
	 */
	protected EmptyBorder cellBorder = new CellRendererBorder(this, 0, 2, 0, 1);

	public CellRendererPanel()
	{
		try
		{
			init();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	private void init()
	{
	}

	protected abstract void applyFont(Font font);

	protected abstract void applyColor(Color color);

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column)
	{
		applyFont(table.getFont());

		if(isSelected)
		{
			this.setBackground(selectedBackgroundColor);

			applyColor(this.selectedForegroundColor);
		}
		else
		{
			this.setBackground(backgroundColor);

			applyColor(this.foregroundColor);
		}

		// Only column 0 gets the plain border with 1-pixel side insets. Every other column gets
		// cellBorder, whose left inset is 2.
		if(column == 0)
		{
			setBorder(firstColumnBorder);
		}
		else
		{
			setBorder(cellBorder);
		}

		return this;
	}
}
