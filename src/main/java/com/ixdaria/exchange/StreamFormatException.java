package com.ixdaria.exchange;

import java.io.IOException;

/**
 * Restored data is not in the format expected (for example not gzip data): on the first read of
 * a file it means a wrong encryption key.
 */
public class StreamFormatException extends IOException
{
	public StreamFormatException(String message)
	{
		super(message);
	}
}
