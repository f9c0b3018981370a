/*
 * Restore file set whose tasks are DecryptFileTask instances, each bound to this set and its
 * session.
 */
package com.ixdaria.exchange;

import java.io.File;

public class RestoreTaskFactory extends RestoreFileSet
{

	public RestoreTaskFactory(RestoreSession context, RestoreFile fileInfo, File targetFile, String entryName)
	{
		super(context, fileInfo, targetFile, entryName);
	}
	
	public RestoreTaskFactory(RestoreSession context, RestoreFile fileInfo, File targetFile, String entryName, FileSetIndex fileSetIndex, FileSetIndex oldFileSetIndex)
	{
		super(context, fileInfo, targetFile, entryName, fileSetIndex, oldFileSetIndex);
	}

	/**
	 * Releases temp files only when some exist.
	 */
	@Override
	public void finish()
	{
		if (tempFiles != null)
		{
			releaseTempFiles();
		}
	}
	
	/**
	 * The restore data, temp and target files, display name and timestamp flag pass straight to
	 * the new task.
	 */
	@Override
	public RestoreFileTask createTask(NodeData restoreInfo, File tempFile, File targetFile, String displayName, boolean skipTimestamp)
	{
		return new DecryptFileTask(this.context, restoreInfo, this, tempFile, targetFile, displayName, skipTimestamp);
	}
}
