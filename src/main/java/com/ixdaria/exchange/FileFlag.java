package com.ixdaria.exchange;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A flag kept as a file that processes of the client share: set writes the file (with an
 * optional text), release deletes it. With a timeout the flag counts as set only while the file
 * was written within that many milliseconds, so a flag left by a process that died runs out.
 */
public class FileFlag
{
	private final File file;
	private final long timeout;

	public FileFlag(File file)
	{
		this(file, -1);
	}

	public FileFlag(File file, long timeout)
	{
		this.file = file;
		this.timeout = timeout;
	}

	public boolean isSet()
	{
		if (!file.exists())
			return false;
		return timeout < 0 || System.currentTimeMillis() - file.lastModified() < timeout;
	}

	public void set() throws IOException
	{
		set("");
	}

	public void set(String info) throws IOException
	{
		File parent = file.getParentFile();
		if (parent != null)
			parent.mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try
		{
			out.write(info.getBytes("UTF8"));
		}
		finally
		{
			out.close();
		}
	}

	public void release() throws IOException
	{
		if (file.exists() && !file.delete())
			throw new IOException("Cannot delete " + file.getAbsolutePath());
	}
}
