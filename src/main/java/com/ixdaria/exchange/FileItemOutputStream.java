package com.ixdaria.exchange;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Output for the data of a finishing item (FileItem.isFinishType): a plain restore output stream
 * on the given path.
 */
public class FileItemOutputStream
{
	public static OutputStream open(String path) throws IOException
	{
		return RestoreOutputStream.open(path);
	}
}
