/*
 * Log entry that, on replay, closes any cached stream for its file and then stamps the file with
 * the logged last modified time. It serializes as the base fields plus one eight-byte long.
 */
package com.ixdaria.config;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.util.Date;

class SetLastModifiedEntry extends LogEntry
{

	/**
	 * Milliseconds since the epoch, as File.setLastModified takes them.
	 */
	long lastModified;

	public SetLastModifiedEntry(long pSequence, long pTimeStamp, String pPath)
	{
		this(pSequence, pTimeStamp, pPath, 0L);
	}

	public SetLastModifiedEntry(long pSequence, long pTimeStamp, String pPath, long pLastModified)
	{
		super(pSequence, pTimeStamp, pPath);
		lastModified = pLastModified;
	}

	@Override
	int getSerializedSize()
	{
		return super.getSerializedSize() + /* long */8;
	}

	@Override
	final byte getType()
	{
		return 4;
	}

	@Override
	Object execute(Object pObj)
	{
		String path = this.log == null ? getPath() : this.log.resolvePath(getPath());

		if (this.log != null)
		{
			this.log.log("Setting last modified time to file '" + path + "' to " + DateUtil.format(new Date(lastModified), "yyyy-MM-dd HH:mm:ss"));
		}

		if (this.log != null)
		{
			this.log.closeStream(path);
		}

		File f = new File(path);
		f.setLastModified(lastModified);

		return null;
	}

	@Override
	public void writeTo(LogDataStream pStream) throws IOException
	{
		super.writeTo(pStream);
		pStream.writeLong(lastModified);
	}

	@Override
	protected void readFrom(LogDataStream pStream) throws EOFException
	{
		lastModified = pStream.readLong();
	}
}
