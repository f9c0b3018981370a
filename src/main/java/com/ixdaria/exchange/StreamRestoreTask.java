/*
 * Restore task that writes straight into the file set's output stream: it retries the download
 * like its parent but skips the completion step, so no size check, attributes or rename happen,
 * and it counts every finish.
 */
package com.ixdaria.exchange;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public class StreamRestoreTask extends RestoreFileTask
{

	public StreamRestoreTask(RestoreSession job, NodeData restoreInfo, RestoreFileSet fileSet, File tempFile, File targetFile, String displayName, boolean skipTimestamp)
	{
		super(job, restoreInfo, fileSet, tempFile, targetFile, displayName, skipTimestamp);
	}

	/**
	 * Matches only a task with exactly the same path, not its ancestors.
	 */
	@Override
	public boolean matches(BackupItem task)
	{
		if (!(task instanceof RestoreFileTask))
		{
			return false;
		}
		String taskPath = ((RestoreFileTask)task).getPath();
		return (this.getPath().equals(taskPath));
	}
	
	@Override
	protected void completeRestore()
	{
	}

	@Override
	public void run()
	{
		try
		{
			restoreWithRetry();
		}
		catch(ObrException e)
		{
			return;
		}
		catch(Throwable e)
		{
			String message = BackupExpt.formatException(e);
			this.job.logger.error(message);
		}
	}

	@Override
	public OutputStream openOutputStream() throws IOException
	{
		return this.fileSet.openOutputStream();
	}
	
	@Override
	protected void notifyFinished()
	{
		this.job.updateDeltaCounters(true, true, 0, 0);
	}
}
