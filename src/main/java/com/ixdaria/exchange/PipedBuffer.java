package com.ixdaria.exchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;

/**
 * An output stream whose data another thread reads from getInputStream(), through a buffer of
 * count blocks of blockSize bytes. Writing blocks while the buffer is full.
 */
public class PipedBuffer extends OutputStream
{
	private final PipedInputStream input;
	private final PipedOutputStream output;

	public PipedBuffer(int blockSize, int count, boolean blocking) throws IOException
	{
		input = new PipedInputStream(blockSize * count);
		output = new PipedOutputStream(input);
	}

	public InputStream getInputStream()
	{
		return input;
	}

	@Override
	public void write(int b) throws IOException
	{
		output.write(b);
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException
	{
		output.write(b, off, len);
	}

	@Override
	public void flush() throws IOException
	{
		output.flush();
	}

	@Override
	public void close() throws IOException
	{
		output.close();
	}
}
