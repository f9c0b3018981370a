/*
 * Growable vector of KeyValuePair entries whose contains matches only KeyValuePair arguments,
 * compared by equals.
 */
package com.ixdaria.exchange;

import java.util.Vector;

public class KeyValueList extends Vector
{
	public KeyValueList(int size, int incr)
	{
		super(size, incr);
	}
	
	public void addPair(String value, String pattern)
	{
		addElement(new KeyValuePair(value, pattern));
	}
	
	/**
	 * Null and non-pair arguments give false; otherwise a linear scan calls equals on the argument
	 * against each entry.
	 */
	@Override
	public boolean contains(Object obj)
	{
		if (obj == null)
		{
			return false;
		}
		
		if (!(obj instanceof KeyValuePair))
		{
			return false;
		}
		
		KeyValuePair keyValuePair = null;
		
		for (int i = 0; i < size(); i++)
		{
			keyValuePair = (KeyValuePair) get(i);

			if (obj.equals(keyValuePair))
			{
				return true;
			}
		}

		return false;
	}

}
