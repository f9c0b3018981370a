package com.ixdaria.exchange;

import java.awt.Component;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Renders a table cell as one label with an icon and a text; subclasses fill both per cell.
 * Selected rows use the table's selection colours.
 */
public class IconCellRenderer extends JLabel implements TableCellRenderer, IconCellLabel
{
	public IconCellRenderer()
	{
		setOpaque(true);
		setFont(new Font("Dialog", Font.PLAIN, 12));
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
		setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
		setCellIcon(null);
		setCellText(value == null ? "" : value.toString());
		setToolTipText(null);
		return this;
	}

	public void setCellIcon(Icon icon)
	{
		setIcon(icon);
	}

	public void setCellText(String text)
	{
		setText(text);
	}

	public void setCellAlignment(int alignment)
	{
		setHorizontalAlignment(alignment);
	}
}
