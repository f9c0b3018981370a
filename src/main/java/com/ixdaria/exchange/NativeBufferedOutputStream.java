/*
 * Bytes collect in one direct ByteBuffer of the given size. When it is full on the next write, and
 * on flush or close, the filled part (position bytes from index 0) goes to writeBuffer and the
 * buffer is cleared for reuse.
 */
package com.ixdaria.exchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 * Buffered writes to a restore output stream that hands whole buffers over (writeBuffer), as
 * the native file writer takes them.
 */
public class NativeBufferedOutputStream extends OutputStream
{
	private final RestoreOutputStream out;
	private final ByteBuffer buffer;

	public NativeBufferedOutputStream(RestoreOutputStream out, int bufferSize)
	{
		this.out = out;
		this.buffer = ByteBuffer.allocateDirect(bufferSize);
	}

	@Override
	public void write(int b) throws IOException
	{
		// The flush is lazy: with a buffer of 4, writing 4 bytes keeps them buffered, and only the
		// 5th write sends them.
		if (!buffer.hasRemaining())
			flushBuffer();
		buffer.put((byte) b);
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException
	{
		while (len > 0)
		{
			if (!buffer.hasRemaining())
				flushBuffer();
			// Copies as much as fits; for example, len 10 with 4 bytes left puts 4, flushes on the
			// next pass, then puts 6.
			int n = Math.min(len, buffer.remaining());
			buffer.put(b, off, n);
			off += n;
			len -= n;
		}
	}

	private void flushBuffer() throws IOException
	{
		int length = buffer.position();
		if (length > 0)
			out.writeBuffer(buffer, 0, length);
		buffer.clear();
	}

	@Override
	public void flush() throws IOException
	{
		flushBuffer();
	}

	@Override
	public void close() throws IOException
	{
		// The target is closed in the finally block even when the last flush throws.
		try
		{
			flushBuffer();
		}
		finally
		{
			out.close();
		}
	}
}
