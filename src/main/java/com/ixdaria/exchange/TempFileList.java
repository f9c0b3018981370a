package com.ixdaria.exchange;

import java.util.ArrayList;

/**
 * The temporary files (TempFile) of one backed-up path, deleted together when the file set moves
 * on to another path.
 */
public class TempFileList
{
	private final String key;
	private final ArrayList files = new ArrayList();

	public TempFileList(String key)
	{
		this.key = key;
	}

	public String getKey()
	{
		return key;
	}

	public ArrayList getFiles()
	{
		return files;
	}
}
