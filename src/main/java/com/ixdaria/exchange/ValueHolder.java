package com.ixdaria.exchange;

/**
 * A list entry that carries a value besides the text it shows.
 */
public interface ValueHolder
{
	public Object getValue();
}
