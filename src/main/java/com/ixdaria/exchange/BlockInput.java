package com.ixdaria.exchange;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Random access to a local file in blocks (base file of a delta merge). The cache settings (a
 * block size of 2^cacheBits bytes, at most cacheLimit bytes) are accepted; reads go to the file.
 */
public class BlockInput extends RandomAccessFile
{
	public BlockInput(File file, String mode, int cacheBits, int cacheLimit) throws IOException
	{
		super(file, mode);
	}
}
