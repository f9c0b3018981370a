package com.ixdaria.exchange;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Class to handle all about logging and directing messages to file
 */
public class FileLogger extends QueuedLogger implements Runnable
{
	/**
	 * Each flag is read once at class load. Only "true", in any case, enables it; an unset
	 * property gives null and therefore false.
	 */
	public static final String debugProperty = System.getProperty("com.ixdaria.afc.log.FileLogger.debug");
	public static final boolean debug = "true".equalsIgnoreCase(debugProperty);
	public static final String noPrintStackTraceProperty = System.getProperty("com.ixdaria.afc.log.FileLogger.NoPrintStackTrace");
	public static final boolean noPrintStackTrace = "true".equalsIgnoreCase(noPrintStackTraceProperty);
	
	/**
	 * New Line Separator
	 */
	private static final String lineSeparator = System.getProperty("line.separator");

	/**
	 * The log file object
	 */
	private File logFile = null;

	/**
	 * Maximum log file size for log file rolling
	 */
	private long maxFileSize;

	/**
	 * Maximum backup count for log file rolling
	 */
	private int maxBackups;

	/**
	 * The wait interval between log entry flush-out
	 */
	private long writeInterval;

	/**
	 * Flag set when the logger is stopped
	 */
	private boolean terminated;

	/**
	 * Timer for flushing out log entries 
	 */
	private Sleeper flushTimer = new Sleeper();
	
	/**
	 * Object to lock for stopping
	 */
	private Object stopLock = new Object();
	
	/**
	 * Object to lock for starting
	 */
	private Object readyLock = new Object();

	/**
	 * Spare lock object
	 */
	private Object monitorLock = new Object();
	
	/**
	 * Lock held while the logging thread runs
	 */
	private Object threadLock = new Object();
	
	/**
	 * Count the number of writing error, and print out stack trace on every 16th error
	 */
	private int errorCount = 0;
	
	/**
	 * A flag to tell if this logger is ready
	 */
	private boolean ready = false;
	
	/**
	 * Constructs a new FileLogger object.
	 *
	 * @param logFile the file to write the log to
	 * @param maxFileSize maxFileSize of the log file
	 * @param maxBackups maxBackups of the log file
	 * @param writeInterval interval beween log entry flush-out
	 */
	public FileLogger(File logFile, long maxFileSize, int maxBackups, long writeInterval)
	{
		this.logFile = logFile;
		this.maxFileSize = maxFileSize;
		this.maxBackups = maxBackups;
		this.writeInterval = writeInterval;
		terminated = false;
	}

	public File getFile()
	{
		return logFile;
	}

	/**
	 * Write queued log entries to the log file until stopped
	 */
	public void run()
	{
		// threadLock is held for the whole loop, so a second thread calling run on the same logger
		// waits until the first one returns.
		synchronized(threadLock) {
			if (debug) {
				System.out.println("Starting FileLogger (" + this.hashCode() + ") ThreadName=" + Thread.currentThread().getName() + " ...");
				Thread.dumpStack();
			}
			terminated = false;
			
			// Reset the flush timer before entering the loop
			flushTimer.reset();
			// Wakes a stop() that is waiting up to 15 s for this signal. This lets stop() called
			// before the thread starts still see it begin.
			synchronized (readyLock) {
				this.ready = true;
				readyLock.notifyAll();
			}
			LogEntry entry = null;
			
			do
			{
				if (debug)
					System.out.println("Inside while loop thread " + Thread.currentThread().getName());
				
				try
				{
					// Wait for the flush interval, or until interrupted by stop()
					flushTimer.sleep(writeInterval);
					
					// only dequeue next if there is no pending entry yet
					if (entry == null)
						entry = dequeue();
					
					// A held entry is cleared only after a successful close. If an exception
					// occurs first, the same entry is written again on the next pass.
					if (entry != null)
					{
						// Roll files if neccesary
						rollFiles();
						
						// NOTE: Since this is the only thread checking and creating the log directory here, its ok not to put this in a synchronized area.
						// Any IO exception raised here is caught below
						if (!logFile.exists())
						{
							File directory = logFile.getParentFile();
							
							if (directory != null)
								FileUtil.makeDirectories(directory, true);
						}
						
						// Create/Append log file
						FileOutputStream fos = new FileOutputStream(logFile.toString(), true);
						OutputStreamWriter osw =  new OutputStreamWriter(fos, "UTF8");
						// The file is reopened in append mode for each batch and closed in
						// finally. The handle is therefore released between batches, before
						// rollFiles renames the file.
						Writer writer = new BufferedWriter(osw, 32768);
						try
						{
							// Drains the queue into one open file. Size is checked only before
							// opening, so a single batch can push the file past maxFileSize.
							for (;;)
							{
								writeLine(writer, entry.toString());
								
								if (!terminated)
									entry = dequeue();
								else
									entry = dequeue();
									
								if (entry == null)
									break;
							}
						}
						finally
						{
							writer.close();
						}
						
						errorCount = 0;
						entry = null;
					}
				}
				catch (Exception e)
				{
					if (noPrintStackTrace) {
						// Drop all pending logging messages
						clearQueue();
					}
					else {
						errorCount++;
						// (errorCount & 0x0f) == 0 prints the trace on the 16th, 32nd, …
						// consecutive failure. With noPrintStackTrace set, the queue is dropped
						// instead and nothing is counted.
						if ((errorCount & 0x0f) == 0) // every 16 errors
							e.printStackTrace(System.err);
					}
				}
			} while (!terminated);
			
			// stop() waits on stopLock. It holds that lock until wait() releases it, so this
			// notifyAll cannot fire before stop() is waiting.
			synchronized (stopLock) {
				if (debug)
					System.out.println("Notifying oStopped...");			
				stopLock.notifyAll();
			}
		}
	}

	/**
	 * Write out a line to the log file
	 */
	private void writeLine(Writer writer, String sLine) throws IOException
	{
		writer.write(sLine);
		writer.write(lineSeparator);		
	}
	
	/**
	 * Stops the Thread ASAP.
	 */
	public void stop()
	{
		if (debug)
			System.out.println("Stopping FileLogger (" + this.hashCode() + ") ...");

		if (terminated)
			return;
		
		synchronized (stopLock)
		{
			boolean started;
			synchronized (readyLock) {
				if (!ready) {
					try {
						readyLock.wait(15000);
					} 
					catch (InterruptedException e) {
						// ignore this because this is not necessarily an error to be displayed
					}
				}
				started = ready;
				this.ready = false;
			}
			
			terminated = true;
			
			if (debug)
				System.out.println("lWriteInterval = " + writeInterval + ", bTerminated is set to " + terminated + ", interrupting idle...");
			// Cuts the sleep short, so the loop sees terminated without waiting out writeInterval.
			flushTimer.wakeUp(); // interrupt sleep, thus interrupt wait when idle
			
			if (!started)
				return;
			
			try
			{
				stopLock.wait();
			}
			catch (InterruptedException e)
			{
				System.err.println(e.getMessage());
			}
		}
		
		if (debug)
			System.out.println("FileLogger (" + this.hashCode() + ") stopped! ");
	}

	/**
	 * Roll Log Files according to maximum file size
	 */
	private void rollFiles() throws IOException
	{
		// negative means no rolling
		if (maxFileSize < 0)
			return;

		// only roll when its larger than threshhold
		if (logFile.length() < maxFileSize)
			return;

		// Example with maxBackups 3: log.2→log.3, log.1→log.2, then log→log.1. Files
		// up to path.maxBackups can exist, and an existing target is deleted first.
		String path = logFile.getPath();
		for (int i = maxBackups - 1; i >= 1; i--)
		{
			File from = new File(path + "." + new Integer(i).toString());
			File to = new File(path + "." + new Integer(i + 1).toString());

			// if file exist, roll it
			if (from.exists())
			{
				// if target file exist, overwrite it
				if (to.exists())
					to.delete();

				from.renameTo(to);
			}
		}

		logFile.renameTo(new File(path + ".1"));
		// A fresh, empty file is created at the original path for the writes that follow.
		logFile = new File(path);
		logFile.createNewFile();
		if (debug)
			System.out.println("new log file created");
	}
}
