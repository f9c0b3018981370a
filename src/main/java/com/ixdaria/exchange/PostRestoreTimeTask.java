/*
 * Sets a stored modified time on a path through the VMware connection. It matches restore-file,
 * time, delta-merge and stream-restore tasks whose path is exactly the same. Any exception while
 * setting the time is swallowed.
 */
package com.ixdaria.exchange;

public class PostRestoreTimeTask
	implements RestoreTask, RestoreTaskConstants
{
	private String path;
	private VmwareConnection registry;
	/**
	 * Passed unchanged to setModifiedTime.
	 */
	private long timestamp;
	
	public PostRestoreTimeTask(String path, long timestamp, VmwareConnection registry)
	{
		this.path = path;
		this.registry = registry;
		this.timestamp = timestamp;
	}
	
	@Override
	public boolean matches(BackupItem item) 
	{
		if (!(item instanceof RestoreFileTask) 
		&& !(item instanceof PostRestoreTimeTask)
		&& !(item instanceof DeltaMergeTask)
		&& !(item instanceof StreamRestoreTask))
			return false;
		
		return ((RestoreTask)item).getPath().equals(this.path);
	}
	
	@Override
	public void run() 
	{
		try
		{
			registry.setModifiedTime(path, timestamp);
		}
		catch (Exception e)
		{
			// do nothing
		}
	}
	
	@Override
	public String getPath() 
	{
		return path;
	}
	
	@Override
	public void onComplete()
	{
		
	}
}
