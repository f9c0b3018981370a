/*
 * Unpacks a TAR stream into destDir on the thread that calls run: each 512-byte header gives a
 * name, an octal size and a type; regular files are written with progress events, folders are
 * created and other entries are skipped. Subclasses hook their listeners in and out through
 * addListener and removeListener, which run brackets. stop() may come from another thread; it sets
 * the flag and closes the stream so a blocked read ends.
 */
package com.ixdaria.exchange;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Reads a TAR stream on its own thread (run) and unpacks its files and folders under a folder,
 * telling the listeners in notifier (ProgressListener) where it is: onFileStart with the size,
 * onProgress with the position, onFileEnd. stop() ends the reading.
 */
public abstract class TrackedInputStream implements Runnable
{
	protected final InputStream in;
	protected final File destDir;
	protected final StreamSettings settings;
	protected ArrayList notifier = new ArrayList();
	private volatile boolean stopped = false;
	private IOException error = null;

	protected TrackedInputStream(InputStream in, File destDir, StreamSettings settings)
	{
		this.in = in;
		this.destDir = destDir;
		this.settings = settings;
	}

	protected abstract void addListener();

	protected abstract void removeListener();

	public void stop()
	{
		stopped = true;
		try
		{
			in.close();
		}
		catch (IOException e)
		{
		}
	}

	/**
	 * The error that ended the reading, or null.
	 */
	public IOException getError()
	{
		return error;
	}

	public void run()
	{
		addListener();
		try
		{
			byte[] header = new byte[512];
			byte[] buffer = new byte[settings.bufferSize];
			// Reading ends at the first all-zero header, at end of stream or once stopped.
			while (!stopped && readFully(header, 512) && !isEmpty(header))
			{
				// A ustar header may keep a path prefix at offset 345, joined to the name with a
				// slash.
				String name = "ustar".equals(text(header, 257, 5)) ? text(header, 345, 155) : "";
				name = "".equals(name) ? text(header, 0, 100) : name + "/" + text(header, 0, 100);
				// The size field is octal; the leading "0" lets an empty field parse as 0, and
				// "1750" gives 1000.
				long size = Long.parseLong(("0" + text(header, 124, 12)).trim(), 8);
				char type = (char) header[156];
				File target = new File(destDir, name);
				String base = destDir.getCanonicalPath();
				// The canonical target must lie inside destDir, so a name such as ../x ends the
				// whole run with an IOException.
				if (!(target.getCanonicalPath() + File.separator).startsWith(base.endsWith(File.separator) ? base : base + File.separator))
					throw new IOException("Invalid TAR entry: " + name);
				long skip;
				if (type == '0' || type == 0)
				{
					fire(0, name, size);
					target.getParentFile().mkdirs();
					OutputStream out = new FileOutputStream(target);
					try
					{
						long done = 0;
						while (done < size)
						{
							// Never reads past the entry's size, so the padding and the next
							// header stay in the stream.
							int n = in.read(buffer, 0, (int) Math.min(buffer.length, size - done));
							if (n < 0)
								throw new IOException("TAR stream ends inside " + name);
							out.write(buffer, 0, n);
							done += n;
							fire(1, name, done);
						}
					}
					finally
					{
						out.close();
					}
					fire(2, name, size);
					// the data is padded to whole 512-byte blocks
					skip = (512 - size % 512) % 512;
				}
				else
				{
					if (type == '5')
						target.mkdirs();
					// other entries (links, headers) carry no file here
					skip = (size + 511) / 512 * 512;
				}
				// Worked numbers: a 1000-byte file leaves 24 padding bytes, a 1024-byte file none,
				// and a 700-byte other entry skips 1024 bytes.
				while (skip > 0)
				{
					int n = in.read(buffer, 0, (int) Math.min(buffer.length, skip));
					if (n < 0)
						break;
					skip -= n;
				}
			}
		}
		catch (IOException e)
		{
			// stop() closes the stream, so a failure after it is expected and not kept.
			if (!stopped)
				error = e;
		}
		finally
		{
			removeListener();
			try
			{
				// The rest of the stream is read to its end before closing; failures here are
				// ignored.
				while (in.read() >= 0)
					;
				in.close();
			}
			catch (IOException e)
			{
			}
		}
	}

	private void fire(int kind, String name, long value)
	{
		ProgressEvent event = new ProgressEvent(name, value);
		// A snapshot, so listeners changed during a callback take effect from the next event.
		Object[] listeners = notifier.toArray();
		for (int i = 0; i < listeners.length; i++)
		{
			ProgressListener listener = (ProgressListener) listeners[i];
			if (kind == 0)
				listener.onFileStart(event);
			else if (kind == 1)
				listener.onProgress(event);
			else
				listener.onFileEnd(event);
		}
	}

	private boolean readFully(byte[] b, int length) throws IOException
	{
		int done = 0;
		while (done < length)
		{
			int n = in.read(b, done, length - done);
			if (n < 0)
				return false;
			done += n;
		}
		return true;
	}

	private static boolean isEmpty(byte[] header)
	{
		for (int i = 0; i < header.length; i++)
			if (header[i] != 0)
				return false;
		return true;
	}

	private static String text(byte[] b, int offset, int length) throws IOException
	{
		int end = offset;
		while (end < offset + length && b[end] != 0)
			end++;
		return new String(b, offset, end - offset, "UTF8").trim();
	}
}
