/*
 * A marker task whose run only sets a volatile done flag. waitUntilDone polls that flag every 100
 * ms and returns true once run has happened, or false if the session is interrupted first.
 */
package com.ixdaria.exchange;

public class WaitableRestoreTask
	implements RestoreTask, RestoreTaskConstants
{
	private final RestoreSession context;
	private String path;
	private volatile boolean done = false;
	
	public WaitableRestoreTask(RestoreSession session, String path)
	{
		context = session;
		this.path = path;
	}
	
	@Override
	public boolean matches(BackupItem item) 
	{
		// Only a restore-file task with exactly the same path matches.
		if (!(item instanceof RestoreFileTask))
			return false;
		
		String itemPath = ((RestoreFileTask)item).getPath();
		return this.path.equals(itemPath);
	}
	
	@Override
	public void run() 
	{
		done = true;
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
	
	public boolean waitUntilDone()
	{
		while (!context.interrupted && !done)
			new Sleeper().sleep(100L);
		return done;
	}
}
