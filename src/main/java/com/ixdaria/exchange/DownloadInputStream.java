package com.ixdaria.exchange;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A file download from the server that counts the bytes read: getPosition is the position in
 * the download (status bytes included); getTotalRead counts the bytes read since begin().
 */
public class DownloadInputStream extends FilterInputStream
{
	private long position = 0;
	private long totalRead = 0;

	public DownloadInputStream(InputStream in)
	{
		super(in);
	}

	/**
	 * Starts counting the data: what was read before (the status) is not part of it.
	 */
	public void begin()
	{
		totalRead = 0;
	}

	@Override
	public int read() throws IOException
	{
		int b = super.read();
		if (b >= 0)
		{
			position++;
			totalRead++;
		}
		return b;
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException
	{
		int n = super.read(b, off, len);
		if (n > 0)
		{
			position += n;
			totalRead += n;
		}
		return n;
	}

	public long getPosition()
	{
		return position;
	}

	public long getTotalRead()
	{
		return totalRead;
	}
}
