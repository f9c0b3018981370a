package com.ixdaria.exchange;

import javax.swing.Icon;

/**
 * A table cell that shows an icon and a text.
 */
public interface IconCellLabel
{
	public void setCellIcon(Icon icon);

	public void setCellText(String text);

	public void setCellAlignment(int alignment);
}
