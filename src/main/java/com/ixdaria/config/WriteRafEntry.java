/*
 * Log entry that, on replay, seeks the file's cached random-access stream to a logged position and
 * writes a slice of bytes there in one step. It serializes as the base fields, the position,
 * offset, length and the slice bytes.
 */
package com.ixdaria.config;

import lombok.SneakyThrows;
import java.io.EOFException;
import java.io.IOException;

class WriteRafEntry extends LogEntry
{

	byte[] data;
	int offset;
	int length;
	long position;
	/**
	 * Built by readFrom as a separate seek entry and a type 1 write entry for the same slice;
	 * execute does not use them.
	 */
	SeekRafEntry seekEntry;
	WriteBytesEntry writeEntry;

	public WriteRafEntry(long pSequence, long pTimeStamp, String pPath)
	{
		this(pSequence, pTimeStamp, pPath, 0L, new byte[0], 0, 0);
	}

	public WriteRafEntry(long pSequence, long pTimeStamp, String pPath, long pPosition, byte[] pBytes, int pOffset, int pLength)
	{
		super(pSequence, pTimeStamp, pPath);
		position = pPosition;
		data = pBytes;
		offset = pOffset;
		length = pLength;
	}

	@Override
	int getSerializedSize()
	{
		// 8 for the position, 4 each for offset and length, plus the length bytes written.
		// A 10-byte slice gives the base size plus 26.
		return super.getSerializedSize() + /* long */8 + /* int */4 + length + /* int */4;
	}

	@Override
	final byte getType()
	{
		return 6;
	}

	@Override
	@SneakyThrows
	Object execute(Object pObj)
	{
		this.log.log("seq = " + getSequence() + ", Seek and Writing Bytes to file '" + getPath() + "', pos = " + position + ", offset = " + offset + ", length = " + length);
		String path = (this.log == null ? getPath() : this.log.resolvePath(getPath()));
		// stream type 1: random access file
		LogDataStream ds = (LogDataStream) this.log.openStream(path, (byte) 1)
				.getStream();
		// Seek and write go through the same LogDataStream, so position 100 and length 10 fill
		// bytes 100 to 109.
		ds.seek(position);
		ds.write(data, offset, length);
		return null;
	}

	@Override
	public void writeTo(LogDataStream pStream) throws IOException
	{
		super.writeTo(pStream);
		pStream.writeLong(position);
		pStream.writeInt(offset);
		pStream.writeInt(length);
		pStream.write(data, offset, length);
	}

	@Override
	protected void readFrom(LogDataStream pStream) throws EOFException
	{
		position = pStream.readLong();
		offset = pStream.readInt();
		length = pStream.readInt();
		data = new byte[length];
		pStream.readFully(data);
		// Reset before the WriteBytesEntry below is built, because data now holds only the slice.
		offset = 0;

		seekEntry = new SeekRafEntry(getSequence(), getTimestamp(), getPath(), position);
		// Stream type 1 routes that entry to the same random-access stream.
		writeEntry = new WriteBytesEntry(getSequence(), getTimestamp(), getPath(), data, offset, length, (byte) 1);
	}
}
