/*
 * String holder whose equality compares values, used as StringItemList's element.
 */
package com.ixdaria.exchange;

public class StringItem
{
	private String value;

	public StringItem(String value)
	{
		super();
		this.value = value;
	}

	public String getValue()
	{
		return value;
	}
	
	/**
	 * Another StringItem with an equal value is equal; null and other types are not.
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (obj == null)
		{
			return false;
		}
		
		if (!(obj instanceof StringItem))
		{
			return false;
		}
		
		StringItem item = (StringItem) obj;
		
		return getValue().equals(item.getValue());
	}
	
	@Override
	public String toString()
	{
		return value;
	}
}
