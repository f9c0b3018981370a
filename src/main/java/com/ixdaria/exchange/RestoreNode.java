package com.ixdaria.exchange;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedList;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Downloads the tree of the selected entries (startRestore) on the task queue and hands it out
 * one entry at a time (nextFile) while the restore runs. Each entry is a RestoreFile holding the
 * versions of one path. A folder is handed out twice: first pending, before the entries below it
 * (its folder is created), then again once the entries below it are out (its times and
 * permissions are set).
 */
public class RestoreNode implements RestoreTask, RestoreListHandler
{
	protected final RestoreSession session;
	protected final String commandName;
	/**
	 * Every version read so far; lock it while reading.
	 */
	public final ArrayList nodes = new ArrayList();
	private final LinkedList files = new LinkedList();
	private final LinkedList openFolders = new LinkedList();
	private volatile boolean finished = false;
	private boolean directoryMode = false;
	private char separator = 0;

	public RestoreNode(RestoreSession session, String commandName)
	{
		this.session = session;
		this.commandName = commandName;
	}

	public void run()
	{
		try
		{
			RestoreListCmd cmd = new RestoreListCmd(session.obcSession, session.server);
			cmd.startRestore(new RestoreJob(session.jobId), session.collectOptions, false, session.followLink, session.sessionId, this);
		}
		catch (UserInterruptedException e)
		{
			session.interrupted = true;
		}
		catch (Throwable t)
		{
			String message = "[" + commandName + "] " + t.getMessage();
			session.logger.error(message);
			session.logger.report(message, "", -1);
		}
		finally
		{
			finished = true;
		}
	}

	@Override
	public String getPath()
	{
		return commandName;
	}

	/**
	 * Reads a startRestore reply (ROOT with F and D elements) into entries.
	 */
	public void parse(InputStream in) throws SAXException, IOException
	{
		TreeHandler handler = new TreeHandler();
		try
		{
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			factory.newSAXParser().parse(new InputSource(new BufferedReader(new InputStreamReader(in, "UTF8"))), handler);
		}
		catch (javax.xml.parsers.ParserConfigurationException e)
		{
			throw new SAXException(e.getMessage());
		}
		handler.endEntry();
		synchronized (this)
		{
			while (!openFolders.isEmpty())
			{
				closeFolder();
			}
		}
	}

	/**
	 * Drops what was read, before the request is sent again.
	 */
	public synchronized void reset()
	{
		files.clear();
		openFolders.clear();
		synchronized (nodes)
		{
			nodes.clear();
		}
	}

	/**
	 * The next entry, or null while none is waiting.
	 */
	public synchronized RestoreFile nextFile()
	{
		return files.isEmpty() ? null : (RestoreFile) files.removeFirst();
	}

	/**
	 * True while no entry is waiting.
	 */
	public synchronized boolean isPaused()
	{
		return files.isEmpty();
	}

	/**
	 * True while no entry is waiting, so the one who takes them waits.
	 */
	public boolean isWaiting()
	{
		return isPaused();
	}

	/**
	 * True while every entry read so far has been handed out (RestoreVmClusterCmd's name).
	 */
	public boolean isDrained()
	{
		return isPaused();
	}

	/**
	 * True once the download has ended.
	 */
	public boolean isFinished()
	{
		return finished;
	}

	public boolean isStopped()
	{
		return isFinished();
	}

	/**
	 * True once the download (the scan of the selected entries) has ended.
	 */
	public boolean isScanFinished()
	{
		return isFinished();
	}

	/**
	 * True once the scan has ended and every entry it queued has been handed out.
	 */
	public synchronized boolean isQueueFinished()
	{
		return finished && files.isEmpty();
	}

	/**
	 * The separator of the entries' paths; until one is set, '/' and '\' both separate.
	 */
	public void setSeparator(char separator)
	{
		this.separator = separator;
	}

	/**
	 * True when the selection holds a folder.
	 */
	public boolean isDirectoryMode()
	{
		return directoryMode;
	}

	public synchronized void release()
	{
		files.clear();
		openFolders.clear();
	}

	private synchronized void addEntry(RestoreFile file)
	{
		synchronized (nodes)
		{
			nodes.addAll(file.getChildren());
		}
		// folders that do not hold this entry are complete
		while (!openFolders.isEmpty() && !isBelow(file.getName(), ((RestoreFile) openFolders.getLast()).getName()))
		{
			closeFolder();
		}
		if (!openFolders.isEmpty())
		{
			file.setParent((RestoreFile) openFolders.getLast());
		}
		if (file.isRoot())
		{
			directoryMode = true;
			file.setPending(true);
			openFolders.addLast(file);
		}
		files.addLast(file);
	}

	private void closeFolder()
	{
		RestoreFile folder = (RestoreFile) openFolders.removeLast();
		RestoreFile done = new RestoreFile(folder);
		done.setParent(folder.getParent());
		done.setPending(false);
		files.addLast(done);
	}

	private boolean isBelow(String path, String folder)
	{
		if (!path.startsWith(folder) || path.length() == folder.length())
			return false;
		char c = path.charAt(folder.length());
		if (separator != 0)
			return c == separator || folder.charAt(folder.length() - 1) == separator;
		return c == '/' || c == '\\' || folder.endsWith("/") || folder.endsWith("\\");
	}

	/**
	 * RestoreFileHandler fills one RestoreFile per entry; a new entry starts at a folder ("T")
	 * element or after an entry's last version.
	 */
	private class TreeHandler extends RestoreFileHandler
	{
		TreeHandler()
		{
			super(new RestoreFile(), new RestoreFile());
		}

		@Override
		public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
		{
			String element = "".equals(localName) ? qName : localName;
			if (("F".equals(element) || "D".equals(element)) && ("T".equals(attributes.getValue("Y")) || "".equals(currentFolder)))
			{
				endEntry();
			}
			if (session.interrupted)
			{
				throw new SAXException(session.cancelMessage);
			}
			super.startElement(uri, localName, qName, attributes);
		}

		void endEntry()
		{
			if (restoreFile.getChildren().size() > 0)
			{
				addEntry(restoreFile);
				restoreFile = new RestoreFile();
			}
		}
	}

	/**
	 * The next entry, or null while none is waiting (the module commands poll with it).
	 */
	public RestoreFile next()
	{
		return nextFile();
	}
}
