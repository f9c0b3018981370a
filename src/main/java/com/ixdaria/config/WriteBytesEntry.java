/*
 * Log entry that carries a slice of bytes and, on replay, writes it through the stream the manager
 * caches for the file, chosen by the logged stream type. Before writing it may create an empty
 * .add marker beside the base path when the target is new or empty and no base file exists. It
 * serializes as the base fields, the type byte, offset, length and then the slice bytes.
 */
package com.ixdaria.config;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import lombok.SneakyThrows;

class WriteBytesEntry extends LogEntry
{

	/**
	 * Passed as is to openStream: 0 output stream, 1 random access, 2 appending output; the -1
	 * from the short constructor makes openStream throw.
	 */
	byte streamType;
	byte[] data;
	/**
	 * Start of the slice within data; 0 after readFrom, because data then holds only the slice.
	 */
	int offset;
	int length;

	public WriteBytesEntry(long pSequence, long pTimeStamp, String pPath)
	{
		this(pSequence, pTimeStamp, pPath, new byte[0], 0, 0, (byte) -1);
	}

	public WriteBytesEntry(long pSequence, long pTimeStamp, String pPath, byte[] pBytes, int pOffset, int pLength, byte pStreamType)
	{
		super(pSequence, pTimeStamp, pPath);
		data = pBytes;
		offset = pOffset;
		length = pLength;
		streamType = pStreamType;
	}

	@Override
	int getSerializedSize()
	{
		// 1 for the stream type, 4 each for offset and length, plus the length bytes written.
		return super.getSerializedSize() + /* byte */1 + /* int */4 + length + /* int */4;
	}

	@Override
	final byte getType()
	{
		return 1;
	}

	@Override
	@SneakyThrows
	Object execute(Object pObj)
	{
		long start = 0;
		if (AppSettings.debug)
		{
			start = System.currentTimeMillis();
		}

		String path = (this.log == null ? getPath() : this.log.resolvePath(getPath()));

		this.log.log("seq = " + getSequence() + ", Writing Bytes to file '" + path + "', stream type = " + streamType + ", offset = " + offset + ", length = " + length);
		// Opening a type 0 or 2 stream creates the file, so the check below usually sees an
		// existing file of length 0 rather than a missing one.
		CachedStreamEntry entry = this.log.openStream(path, streamType);
		boolean restored = true;
		File f = new File(path);

		// If the file does not exist or is empty and there is no base file, then create an empty .add file
		if (!f.exists() || f.length() <= 0L)
		{
			// RenameFileEntry skips copying to the base path when the .add file made here exists.
			File origMetFile = new File(this.log.resolveBasePath(getPath()));
			if (!origMetFile.exists())
			{
				File lAddFile = new File(this.log.resolveBasePath(getPath()) + ".add");
				if (!lAddFile.exists())
				{
					File pFile = lAddFile.getParentFile();
					if (!pFile.exists())
					{
						pFile.mkdirs();
					}
					lAddFile.createNewFile();
				}
			}
		}

		// If stream is RAF, then cannot be OS and vice versa
		if (entry.isRaf())
		{
			this.log.log("Writing Bytes to cached RAF '" + path);
			((LogDataStream) entry.getStream()).write(data, offset, length);
		}
		else if (entry.isOutputStream())
		{
			this.log.log("Writing Bytes to cached os '" + path);
			((OutputStream) entry.getStream()).write(data, offset, length);
		}
		else
		{
			throw new ConfigException("[LogFile.WriteBytesEntry.redo] objStream must be OutputStream or RandomAccessFile");
		}
		if (AppSettings.debug)
		{
			long now = System.currentTimeMillis();
			// 2: write timing, 3: redo write timing
			this.log.recordTiming(2, now);
			// Time from the start of execute to now goes to the redo-write total.
			this.log.recordTiming(3, start);
		}
		return null;
	}

	@Override
	public void writeTo(LogDataStream pStream) throws IOException
	{
		super.writeTo(pStream);
		pStream.write(streamType);
		pStream.writeInt(offset);
		pStream.writeInt(length);
		// Only data[offset, offset + length) is written; offset 4 and length 10 writes bytes 4 to
		// 13.
		pStream.write(data, offset, length);
	}

	@Override
	protected void readFrom(LogDataStream pStream) throws EOFException
	{
		streamType = pStream.readByte();
		offset = pStream.readInt();
		length = pStream.readInt();
		data = new byte[length];
		pStream.readFully(data);
		// The buffer read back holds just the slice, so offset goes back to 0 to keep a later
		// writeTo consistent.
		offset = 0;
	}
}
