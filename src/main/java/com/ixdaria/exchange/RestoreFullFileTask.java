package com.ixdaria.exchange;

import java.io.File;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Task to extract an explicit full file and merge backed up delta if applicable.
 *
 */
public class RestoreFullFileTask implements RestoreTaskConstants
{
	private final RestoreSession session;
	private NodeData item;
	private RestoreFileSet fileSet;
	private File deltaFile;
	private File mergedFile;
	private boolean centered;
	private Exception lastError = null;

	public RestoreFullFileTask( RestoreSession context, RestoreFileSet fileSet, NodeData item, File deltaFile, File mergedFile,
		boolean centered)
	{
		this.session = context;
		this.fileSet = fileSet;
		this.item = item;
		this.deltaFile = deltaFile;
		this.mergedFile = mergedFile;
		this.centered = centered;
	}

	/**
	 * Restores the file specified by the file item, unless a pending merge task takes it over.
	 *
	 */
	public void run()
	{
		// Parsed once up front because the backup set date is also needed when a queued merge task
		// takes over this file.
		Date timestamp = RestoreFileSet.parseFileDate(fileSet.getBackupSet());
		// check for pending merge tasks on this delta file
		int matches = 0;
		// Every queued DeltaMergeTask on the same delta file is updated, not just the first, and
		// matches counts all of them.
		List tasks = session.taskQueue.getTasks();
		Iterator elements = tasks.iterator();
		while (elements.hasNext())
		{
			Object element = elements.next();
			if (element instanceof DeltaMergeTask)
			{
				DeltaMergeTask mtask = (DeltaMergeTask) element;
				if (mtask.getDeltaFile().equals(deltaFile))
				{
					if (mergedFile != null)
					{
						// replace the merged file with a full file
						mtask.setMergedFile(mergedFile);
						mtask.setLastModified( timestamp.getTime());
					}
					else
					{
						// add a new delta file to the existing merge task
						mtask.addFile(deltaFile);
					}
					matches++;
				}
			}
		}
		// skip the download if the delta file is already complete
		if (deltaFile != null && deltaFile.exists())
		{
			long dlength = deltaFile.length();
			long tlength = item.getTempSize();
			// Only an exact length match with the item's temp size counts as complete; a shorter
			// or longer file is downloaded again.
			if (dlength == tlength)
			{
				// deduct the bytes and exit
				long filesize = item.getFileSize();
				// With both flags false this subtracts the file and temp sizes from the session
				// totals and leaves the file count unchanged.
				session.updateCounters(false, false, filesize, tlength);
				return;
			}
		}
		// restore the file only if there are no pending tasks
		if (matches != 0)
		{
			long filesize = item.getFileSize();
			long tempsize = item.getTempSize();
			session.updateCounters(false, false, filesize, tempsize);
			return; // do nothing
		}
		RestoreFileTask task;
		// centered selects both the message key and the isLarge flag passed to createTask.
		if (centered)
		{
			String bsetDate = item.getBackupJob();
			String display = item.getFullPath();
			display += " (" + bsetDate + ")";
			String message = session.resources.formatMessage("BS_GENERAL_MSG_WITH_SYMBOL_IN_CENTER",
				session.resources.getMessage("RESTORE_FULL_FILE"), display);
			session.broadcaster.fireComplete(message);
			task = fileSet.createTask(item, deltaFile, mergedFile, message, true);
		}
		else
		{
			String message = session.resources.formatMessage("BS_GENERAL_MSG_WITH_SYMBOL",
				session.resources.getMessage("BS_RESTORE_FILE"));
			task = fileSet.createTask(item, deltaFile,
				mergedFile, message, false);
		}
		// The restore itself runs later on the queue, not in this call.
		session.taskQueue.add(task, "[Restorer][Full] " + fileSet.getEntryName());
	}
}
