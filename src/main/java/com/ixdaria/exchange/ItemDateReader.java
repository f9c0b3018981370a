package com.ixdaria.exchange;

import java.util.Date;

/**
 * The modification date of a listed backup entry.
 */
public class ItemDateReader
{
	/**
	 * Null when the server sent no time for the entry.
	 */
	public static Date getDate(NodeData data)
	{
		long time = data == null ? 0 : data.getLastModified();
		return time > 0 ? new Date(time) : null;
	}
}
