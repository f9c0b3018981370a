/*
 * Log entry that moves the position of a file's cached random-access stream: on replay it opens or
 * reuses that stream through the manager and seeks it. It serializes as the base fields followed
 * by the eight-byte position.
 */
package com.ixdaria.config;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;

import lombok.SneakyThrows;

class SeekRafEntry extends LogEntry
{

	/**
	 * Byte offset passed to seek; 0 when built by the three-argument constructor.
	 */
	long position;

	public SeekRafEntry(long pSequence, long pTimeStamp, String pPath)
	{
		this(pSequence, pTimeStamp, pPath, 0L);
	}

	public SeekRafEntry(long pSequence, long pTimeStamp, String pPath, long pPosition)
	{
		super(pSequence, pTimeStamp, pPath);
		position = pPosition;
	}

	@Override
	int getSerializedSize()
	{
		// Eight bytes for the long that writeTo adds.
		return super.getSerializedSize() + /* long */8;
	}

	@Override
	final byte getType()
	{
		return 5;
	}

	@Override
	@SneakyThrows
	Object execute(Object pObj)
	{
		String path = (this.log == null ? getPath() : this.log.resolvePath(getPath()));
		// stream type 1: random access file
		CachedStreamEntry entry = this.log.openStream(path, (byte) 1);
		// openStream with type 1 reuses a cached RAF or closes whatever else was cached and opens
		// one.
		if (entry.isRaf())
		{
			if (AppSettings.debug)
			{
				// Paths containing "index" also log the current file size.
				if (path.indexOf("index") >= 0)
				{
					String file = path;
					this.log.log("Seeking SFT index RAF '" + file + ", pos = " + position + ", file size = " + new File(path).length());

				}
				else
				{
					String file = path;
					this.log.log("Seeking RAF '" + file + ", pos = " + position);
				}
			}
			((LogDataStream) entry.getStream()).seek(position);
		}
		else if (entry.isOutputStream())
		{
			String msg = "Trying to seek an outputstream, path=" + path;
			throw new ConfigException(msg);
		}
		else
		{
			throw new ConfigException("[LogFile.SeekRAFEntry.redo] objStream must be OutputStream or RandomAccessFile");
		}
		return null;
	}

	@Override
	public void writeTo(LogDataStream pStream) throws IOException
	{
		super.writeTo(pStream);
		pStream.writeLong(position);
	}

	@Override
	protected void readFrom(LogDataStream pStream) throws EOFException
	{
		// Reads only the fields after the base ones, in the order writeTo wrote them.
		position = pStream.readLong();
	}
}
