package com.ixdaria.exchange;

import java.awt.Color;

/**
 * Wraps a ManagedRef for a selectable list. A null item shows empty text and no override color.
 */
public class ItemHolder extends SelectableItem
{

	public ItemHolder( ManagedRef _item )
	{
		item = _item;
	}

	protected ManagedRef item;

	public ManagedRef getItem()
	{
		return item;
	}

	@Override
	public String getDisplayText()
	{
		return item != null ? item.getDisplayName() : "";
	}

	@Override
	public Color getSelectedColor()
	{
		return getColor();
	}

	@Override
	public Color getColor()
	{
		// Unavailable items are gray whether selected or not. Otherwise this returns null rather
		// than a color.
		return item != null && !item.isAvailable() ? Color.GRAY : null;
	}

	/**
	 * Return a string as the tooltip text when the mouse is over the item. By default, this returns
	 * the same content as getDisplayText().
	 * 
	 * @return The tooltip string
	 */
	@Override
	public String getTooltip()
	{
		return getDisplayText();
	}
}
