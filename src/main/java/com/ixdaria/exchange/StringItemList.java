/*
 * Vector of StringItem entries whose contains accepts only StringItem arguments and compares by
 * value.
 */
package com.ixdaria.exchange;

import java.util.Vector;

public class StringItemList extends Vector
{
	public StringItemList(int size, int incr)
	{
		super(size, incr);
	}
	
	public void addItem(String value)
	{
		addElement(new StringItem(value));
	}
	
	/**
	 * Null or other types give false without scanning.
	 */
	@Override
	public boolean contains(Object obj)
	{
		if (obj == null)
		{
			return false;
		}
		
		if (!(obj instanceof StringItem))
		{
			return false;
		}
		
		StringItem keyValuePair = null;
		
		for (int i = 0; i < size(); i++)
		{
			keyValuePair = (StringItem) get(i);

			if (obj.equals(keyValuePair))
			{
				return true;
			}
		}

		return false;
	}

}
