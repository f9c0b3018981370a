/*
 * Replays a redo log file entry by entry and keeps a cache, keyed by path, of the streams those
 * entries write through. redoLogFile seeks past the file header, parses each LogEntry, gives it
 * this manager through setLog, executes it and reports the event it made. While executing, entries
 * call back into openStream, closeStream, the resolve methods and log. The cache and all counters
 * are static, so every instance shares them. openStream bounds the cache size by closing entries,
 * and closeAll closes every cached stream and then the debug logger.
 */
package com.ixdaria.config;

import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import lombok.SneakyThrows;

public class RedoManager
{
	/**
	 * Shared by all instances; maps a file path to its CachedStreamEntry and is filled only by
	 * openStream.
	 */
	private static StreamCache cache = new MapStreamCache();
	/**
	 * Set by the constructor when debug is on; while it is null, log drops every message.
	 */
	public static RollingFileLogger logger = null;

	/**
	 * Static totals fed by recordTiming, countCachedHit and countNewStream; they build up across
	 * every log file redone in this process and are summarised at the end of redoLogFile.
	 */
	private static long openTimeTotal = 0;
	private static long openCount = 0;
	private static long closeTimeTotal = 0;
	private static long closeCount = 0;
	private static long writeTimeTotal = 0;
	private static long writeCount = 0;
	private static long cachedStreamHits = 0;
	private static long newStreamCount = 0;
	private static long redoWriteTimeTotal = 0;

	public RedoManager()
	{
		// Relative to the working directory.
		this(new File("LFSDebug.txt"));
	}

	public RedoManager(File pLogFile)
	{

		// Without debug no logger is created, so log writes nothing and closeAll skips closing it.
		if (AppSettings.debug)
		{
			logger = new RollingFileLogger(pLogFile, 5L * 1024L * 1024L, 20, 10L * 1000L);
			if (AppSettings.debug)
			{
				System.out.println("[" + Thread.currentThread()
						.getName() + "] " + DateUtil.now() + "[RedoManager] Starting logger with file " + pLogFile.getAbsolutePath());
			}
			// The logger is run as a Runnable on its own thread alongside the redo.
			new Thread(logger).start();
		}
	}

	/**
	 * Identity here; every entry passes its logged path through this before touching the disk, so
	 * an override changes where replay writes.
	 */
	public String resolvePath(String pPath)
	{
		return pPath;
	}

	/**
	 * Identity here; entries and redoLogFile build the base file and its .add, .mov and .hdr
	 * companions from this result.
	 */
	public String resolveBasePath(String pPath)
	{
		return pPath;
	}

	/**
	 * Returns the content unchanged; RenameFileEntry writes the result into a new .mov file.
	 */
	public String resolveContent(String pContent)
	{
		return pContent;
	}

	/**
	 * Closes each cached stream whose path starts with pURL, keeping that entry's own last
	 * modified time; the prefix "/a/b" matches "/a/b/c" and also "/a/bc".
	 */
	public void closeStreamsWithPrefix(String pURL)
	{

		for (CacheEntry c : (LinkedHashSet<CacheEntry>) cache.entries(true))
		{

			String path = (String) c.getKey();

			if (path.startsWith(pURL))
			{
				CachedStreamEntry entry = (CachedStreamEntry) c.getValue();
				this.closeStreamAndSetTime(path, entry.getLastModified());
			}
		}
	}

	public CachedStreamEntry openStream(String pPath, byte pStreamType)
	{
		return this.openStream(pPath, pStreamType, true);
	}

	/**
	 * Stream types: 0 = output stream (appending as given), 1 = random access file, 2 = appending output stream
	 */
	@SneakyThrows
	public CachedStreamEntry openStream(String pPath, byte pStreamType, boolean pAppend)
	{
		// Reuse rules: type 2 takes any cached entry whatever its kind, type 0 takes only a cached
		// output stream and only when appending, type 1 takes only a cached RAF; any other mix
		// closes the cached entry and opens a new one.
		CachedStreamEntry entry;

		entry = (CachedStreamEntry) cache.get(pPath);

		if (entry != null)
		{

			if (pStreamType == 2)
			{
				if (AppSettings.debug)
				{
					countCachedHit();
				}
				return entry;
			}

			// For example, type 0 with pAppend false on a cached output stream falls through,
			// closes it and reopens the file truncated.
			if (pAppend && entry.isOutputStream() && pStreamType == 0)
			{
				if (AppSettings.debug)
				{
					countCachedHit();
				}
				return entry;
			}

			if (entry.isRaf() && pStreamType == 1)
			{
				if (AppSettings.debug)
				{
					countCachedHit();
				}
				return entry;
			}

			// All other cases are not allowed
			this.closeStreamAndSetTime(pPath, 0);
		}

		// Check for number of opened stream
		if (cache.size() > 1024)
		{
			if (AppSettings.debug)
			{
				this.log("Maximum opened stream reached.");
			}
			// Closes entries in the cache's iteration order until 1024 remain; the new stream is
			// then added, so the cache can reach 1025 entries.
			for (Iterator<CacheEntry> i = cache.entries(false)
					.iterator(); cache.size() > 1024 && i.hasNext();)
			{
				CacheEntry oe = i.next();
				this.closeStreamAndSetTime((String) oe.getKey(), ((CachedStreamEntry) oe.getValue()).getLastModified());
			}
		}

		// Open new stream
		if (pStreamType == 0)
		{
			// Type 0 honours pAppend, so false truncates the file; output goes through a 32 * 1024
			// = 32,768-byte buffer.
			FileOutputStream fos = new FileOutputStream(pPath, pAppend);
			BufferedOutput bos = new BufferedOutput(fos, 32 * 1024);
			entry = new CachedStreamEntry(bos);
		}
		else if (pStreamType == 1)
		{
			// Opened read-write, as the seek and write entries need.
			LogDataStream ds = new LogDataStream(new File(pPath), "rw", false);
			entry = new CachedStreamEntry(ds);
		}
		else if (pStreamType == 2)
		{
			// Type 2 always appends, whatever pAppend says.
			FileOutputStream fos = new FileOutputStream(pPath, true);
			BufferedOutput bos = new BufferedOutput(fos, 32 * 1024);
			entry = new CachedStreamEntry(bos);
		}
		else
		{
			// Any cached entry for the path has already been closed by the time an unknown type
			// throws.
			throw new ConfigException("[LogFile.RedoManager.openCachedSystem] Unknown byStreamType=" + pStreamType);
		}

		if (AppSettings.debug)
		{
			countNewStream();
		}

		// No old entry for the path remains here: it was either returned above or removed by the
		// close.
		cache.put(pPath, entry);
		return entry;
	}

	public void closeStream(String pPath)
	{
		// Time 0 means only the entry's own last modified time is applied, if it is positive.
		this.closeStreamAndSetTime(pPath, 0L);
	}

	/**
	 * Close the cached stream of a file and set its last modified time to the later of the given value and the last modified
	 * time of the cached entry.
	 */
	@SneakyThrows
	public void closeStreamAndSetTime(String pPath, long pLastModified)
	{
		// Removing first means a path with no cached stream returns at once and its time is left
		// alone.
		CachedStreamEntry entry = (CachedStreamEntry) cache.remove(pPath);
		if (entry == null)
		{
			return;
		}

		// A stream of neither kind is still dropped from the cache, only not closed.
		Object os = entry.getStream();
		if (os instanceof LogDataStream)
		{
			((LogDataStream) os).close();
			this.log("[LogFile.RedoManager.closeCachedStream] Closed RAF " + pPath);
		}
		else if (os instanceof OutputStream)
		{
			((OutputStream) os).close();
			this.log("[LogFile.RedoManager.closeCachedStream] Closed outputstream to file " + pPath + ". Size = " + new File(pPath)
					.length());
		}

		File f = new File(pPath);

		// A file that is missing after the close gets no time set.
		if (!f.exists())
		{
			this.log("[LogFile.RedoManager.closeCachedStream] file " + f.getAbsolutePath() + "does not exist. Cannot update last modified time");
			return;
		}

		// Use the later of the given and the cached last modified time
		if (entry.getLastModified() > pLastModified)
		{
			pLastModified = entry.getLastModified();
		}

		// Up to five attempts, one second apart; a time of 0 or less skips this. Given 0 and a
		// cached time of 1000, the file gets 1000; given 0 and cached 0, nothing is set.
		int retry = 0;
		while (pLastModified > 0L && retry < 5)
		{
			if (f.setLastModified(pLastModified))
			{
				this.log("[LogFile.RedoManager.closeCachedStream] Changed last modified time of file " + f.getAbsolutePath() + " to "
						+ DateUtil.format(new Date(entry.getLastModified()), "yyyy-MM-dd HH:mm:ss"));
				break;
			}
			else
			{
				this.log("[LogFile.RedoManager.closeCachedStream] failed to change last modified time of file "
						+ f.getAbsolutePath() + " to "
						+ DateUtil.format(new Date(entry.getLastModified()), "yyyy-MM-dd HH:mm:ss") + ", retried " + retry + " times");
				try
				{
					Thread.sleep(1000);
				}
				catch(Exception ioe)
				{
					// An interrupt is printed and the retries go on.
					ioe.printStackTrace();
				}
			}
			retry++;
		}
	}

	/**
	 * Closes each cached stream with its own last modified time, then clears the cache and closes
	 * the logger even if a close throws.
	 */
	public synchronized void closeAll()
	{
		this.log("Closing RedoMgr...");
		try
		{
			for (Map.Entry e : (Set<Map.Entry>) cache.entrySet())
			{
				this.closeStreamAndSetTime((String) e.getKey(), ((CachedStreamEntry) e.getValue())
						.getLastModified());
			}
		}
		finally
		{
			// Entries left behind by a failed close are dropped from the cache here without being
			// closed.
			cache.clear();
			if (AppSettings.debug && logger != null)
			{
				logger.close();
			}
		}
	}

	/**
	 * Static, so entries reach it through their manager reference; each message is prefixed with
	 * the current time.
	 */
	public static void log(String pMsg)
	{
		if (AppSettings.debug)
		{
			if (logger != null)
			{
				logger.write(DateUtil.now() + " " + pMsg);
			}
		}
	}

	/**
	 * Operations: 0 = open, 1 = close, 2 = write, 3 = redo write
	 */
	public void recordTiming(int pOperation, long pStartTime)
	{
		// pStartTime must be a currentTimeMillis value; the elapsed time is now minus it, in
		// milliseconds.
		long timeElapsed = System.currentTimeMillis() - pStartTime;

		if (pOperation == 0)
		{
			openTimeTotal += timeElapsed;
			openCount++;
		}
		else if (pOperation == 1)
		{
			closeTimeTotal += timeElapsed;
			closeCount++;
		}
		else if (pOperation == 2)
		{
			writeTimeTotal += timeElapsed;
			writeCount++;
		}
		else if (pOperation == 3)
		{
			// Operation 3 adds time but no count; any other number is ignored.
			redoWriteTimeTotal += timeElapsed;
		}

	}

	public void countCachedHit()
	{
		cachedStreamHits++;
	}

	public void countNewStream()
	{
		newStreamCount++;
	}

	/**
	 * Does nothing here; RenameFileEntry calls it just before renaming.
	 */
	public void flushStream(String pPath)
	{

	}

	/**
	 * Names the replication event an applied entry makes and the file it concerns: FileStart on
	 * create or open, FileReceiving on a write, FileReceived on close, FileDeleted, HeaderUpdated,
	 * and FileRetained (the kept version) when the entry moved a version to the base path.
	 */
	private void entryApplied(LogEntry pEntry, File pKept, boolean pWasKept)
	{
		// Events name the resolved path, while pKept is the base path sampled before execute; the
		// type tests form one chain, so at most one of these events fires.
		File file = new File(this.resolvePath(pEntry.getPath()));
		if (pEntry instanceof CreateFileEntry || pEntry instanceof OpenFileEntry || pEntry instanceof OpenRandomAccessFileEntry)
			this.applied("FileStart", file);
		else if (pEntry instanceof WriteBytesEntry || pEntry instanceof WriteRafEntry)
			this.applied("FileReceiving", file);
		else if (pEntry instanceof CloseFileEntry)
			this.applied("FileReceived", file);
		else if (pEntry instanceof DeleteFileEntry)
			this.applied("FileDeleted", file);
		else if (pEntry instanceof PrewriteHeaderEntry)
			this.applied("HeaderUpdated", file);
		// FileRetained fires only when the base file appeared during this entry, as when a rename
		// within one directory copied the data to the base path.
		if (!pWasKept && pKept.exists())
			this.applied("FileRetained", pKept);
	}

	/**
	 * Called with each event an applied entry makes; does nothing here.
	 */
	public void applied(String pEvent, File pFile)
	{
	}

	@SneakyThrows
	public void redoLogFile(File pFile)
	{

		// Set only in debug mode, the only case in which it is read.
		long start = 0;
		String version = "6.0.1.0";
		if (AppSettings.debug)
		{
			start = System.currentTimeMillis();
			System.out.println(DateUtil.now() + "Redoing " + pFile);
			this.log("Start redo " + pFile.getAbsolutePath() + ", version = " + version);
		}

		String basePath = "";
		LogDataStream ds = new LogDataStream(pFile, "r", 15);
		try
		{
			// skip the file header
			ds.seek(16);
			// Ends when parse returns null or throws EOFException; both count as the normal end of
			// the log.
			while (true)
			{
				LogEntry entry = LogEntry.parse(pFile.getPath(), ds);
				if (entry == null)
				{
					break;
				}

				if (AppSettings.debug)
				{
					String entryPath = this.resolvePath(entry.getPath());
					String logEntryType = entry.getClass()
							.toString();
					String logFileName = pFile.getName();
					long seek = ds.getOffset();
					String message = "[" + logFileName + "][0x" + Long.toHexString(seek) + "][" + logEntryType + "] Redoing '" + entryPath + "' ...";
				}
				// setLog must come before execute, since entries reach streams, path resolution
				// and the log through this reference.
				entry.setLog(this);
				File kept = new File(this.resolveBasePath(entry.getPath()));
				// Sampled before execute so entryApplied can tell whether this entry produced the
				// base file.
				boolean wasKept = kept.exists();
				// None of the entries shown read the argument passed here.
				entry.execute(null);
				this.entryApplied(entry, kept, wasKept);
			}
		}
		catch (EOFException eofe)
		{
			/* End of log reached */
		}
		catch (ConfigException ie)
		{
			// ConfigException and IOException are rethrown with the log file path added so the
			// failing log is named; other exceptions pass through unchanged.
			throw new ConfigException("Log file: " + pFile.getAbsolutePath() + ", message: " + ie.getMessage() + ". " + basePath);
		}
		catch (IOException ioe)
		{
			IOException wrapped = new IOException("Log file: " + pFile.getAbsolutePath() + ", message: " + ioe.getMessage() + ". " + basePath);
			if (AppSettings.debug)
			{
				ioe.printStackTrace();
			}
			throw wrapped;
		}
		finally
		{
			// Closes the log file on every exit path, including the end of the log and rethrows.
			ds.close();
		}

		// The averages come from static totals, so they cover every log redone so far, not just
		// this one.
		if (AppSettings.debug)
		{
			this.log("End redo " + pFile.getAbsolutePath());
			long processTime = System.currentTimeMillis() - start;
			float avgOpen = 0.0f;
			float avgClose = 0.0f;
			float avgWrite = 0.0f;
			float redoWriteRatio = 0.0f;
			if (openCount > 0)
			{
				avgOpen = (openTimeTotal) / openCount;
			}
			if (closeTimeTotal > 0)
			{
				avgClose = (closeTimeTotal) / closeCount;
			}
			if (writeCount > 0)
			{
				avgWrite = (writeTimeTotal) / writeCount;
			}
			if (redoWriteTimeTotal > 0)
			{
				// Share of write time within redo-write time, e.g. 40 ms of 200 ms gives 20.0.
				redoWriteRatio = (writeTimeTotal * 100.0f) / redoWriteTimeTotal;
			}
			this.log("Average time to create or open stream = " + avgOpen + " ms , close stream = " + avgClose + " ms, write stream = "
					+ avgWrite + " ms, redo write operation = " + redoWriteTimeTotal + " ms, write time to redo write time ratio = "
					+ redoWriteRatio + "%, number of existing stream in cache = " + cachedStreamHits + ", new stream = " + newStreamCount);
		}

	}
}
