package com.ixdaria.exchange;

/**
 * Progress of a stream reader: the file it is at and a value (its size at the start, the position
 * reached while reading).
 */
public class ProgressEvent
{
	private final String name;
	private final long value;

	public ProgressEvent(String name, long value)
	{
		this.name = name;
		this.value = value;
	}

	public String getName()
	{
		return name;
	}

	public long getValue()
	{
		return value;
	}
}
