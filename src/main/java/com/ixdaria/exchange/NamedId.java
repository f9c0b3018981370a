package com.ixdaria.exchange;

/**
 * Holds an id together with a name
 */
public class NamedId
{
	/**
	 * The Id
	 */
	long id;
	
	/**
	 * The Name
	 */
	String name;
	
	/**
	 * The default instance has id 0 and name "0". toString returns the name.
	 */
	public NamedId()
	{
		id = 0;
		name = "0";		
	}
	
	public NamedId(long id, String name)
	{
		this.id = id;
		this.name = name;		
	}

	public long getId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}
	
	@Override
	public String toString()
	{
		return getName();
	}
}
