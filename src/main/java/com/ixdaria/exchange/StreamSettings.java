package com.ixdaria.exchange;

/**
 * Settings of a stream reader (TrackedInputStream): the size of its read buffer.
 */
public class StreamSettings
{
	public int bufferSize = 65536;
}
