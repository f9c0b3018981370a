package com.ixdaria.exchange;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Rebuilds a file from its full version and its delta files, oldest delta first. A delta file is
 * a sequence of records: 'C', offset (8 bytes), length (4 bytes) copies that range of the
 * version before it; 'D', length (4 bytes) and the bytes adds new data. Each delta applies to the
 * version the one before it produced; the last one is written out.
 */
public class DeltaMerger
{
	private final BlockInput base;
	private final ArrayList deltaFiles;

	public DeltaMerger(BlockInput base, Object target, RestoreLog logger, ArrayList deltaFiles, Object checksum)
	{
		this.base = base;
		this.deltaFiles = deltaFiles;
	}

	public void writeTo(OutputStream out) throws IOException
	{
		java.io.RandomAccessFile current = base;
		ArrayList temps = new ArrayList();
		try
		{
			for (int i = 0; i < deltaFiles.size(); i++)
			{
				if (i == deltaFiles.size() - 1)
				{
					apply(current, (File) deltaFiles.get(i), out);
					return;
				}
				File temp = new File(((File) deltaFiles.get(i)).getPath() + ".merged");
				temps.add(temp);
				OutputStream tempOut = new FileOutputStream(temp);
				try
				{
					apply(current, (File) deltaFiles.get(i), tempOut);
				}
				finally
				{
					tempOut.close();
				}
				if (current != base)
					current.close();
				current = new java.io.RandomAccessFile(temp, "r");
			}
			// no delta: the full version as it is
			copy(current, 0, current.length(), out);
		}
		finally
		{
			if (current != base)
				current.close();
			for (int i = 0; i < temps.size(); i++)
				((File) temps.get(i)).delete();
		}
	}

	private void apply(java.io.RandomAccessFile from, File delta, OutputStream out) throws IOException
	{
		DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(delta), 65536));
		try
		{
			byte[] buffer = new byte[65536];
			while (true)
			{
				int type;
				try
				{
					type = in.readUnsignedByte();
				}
				catch (EOFException e)
				{
					return;
				}
				if (type == 'C')
				{
					long offset = in.readLong();
					copy(from, offset, in.readInt(), out);
				}
				else if (type == 'D')
				{
					int length = in.readInt();
					while (length > 0)
					{
						int n = in.read(buffer, 0, Math.min(buffer.length, length));
						if (n < 0)
							throw new EOFException("[DeltaMerger] " + delta.getName() + " ends inside a record");
						out.write(buffer, 0, n);
						length -= n;
					}
				}
				else
				{
					throw new IOException("[DeltaMerger] " + delta.getName() + ": unknown record " + type);
				}
			}
		}
		finally
		{
			in.close();
		}
	}

	private static void copy(java.io.RandomAccessFile from, long offset, long length, OutputStream out) throws IOException
	{
		byte[] buffer = new byte[65536];
		from.seek(offset);
		while (length > 0)
		{
			int n = from.read(buffer, 0, (int) Math.min(buffer.length, length));
			if (n < 0)
				throw new EOFException("[DeltaMerger] the version before the delta is too short");
			out.write(buffer, 0, n);
			length -= n;
		}
	}
}
