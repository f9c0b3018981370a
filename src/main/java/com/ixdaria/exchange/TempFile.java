package com.ixdaria.exchange;

import java.io.File;

/**
 * A temporary file written while a file is restored.
 */
public class TempFile
{
	private final File file;

	public TempFile(File file)
	{
		this.file = file;
	}

	public File getFile()
	{
		return file;
	}
}
