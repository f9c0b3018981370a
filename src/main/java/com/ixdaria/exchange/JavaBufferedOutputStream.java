package com.ixdaria.exchange;

import java.io.BufferedOutputStream;

/**
 * Buffered writes to a restore output stream.
 */
public class JavaBufferedOutputStream extends BufferedOutputStream
{
	public JavaBufferedOutputStream(RestoreOutputStream out, int bufferSize)
	{
		super(out, bufferSize);
	}
}
