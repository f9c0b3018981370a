/*
 * Tracked input stream that reports restore progress of its session through a
 * RestoreProgressListener, which the two hooks attach to the notifier and remove again; both do
 * nothing without a notifier.
 */
package com.ixdaria.exchange;

import java.io.File;
import java.io.InputStream;

public class ProgressRestoreStream extends TrackedInputStream
{
	final RestoreSession job;
	private ProgressListener listener = new RestoreProgressListener(this);
	
	public ProgressRestoreStream(InputStream is, File file, CipherSettings vault, RestoreSession job)
	{
		super(is, file, new StreamSettings());
		this.job = job;
	}
	
	@Override
	protected void addListener()
	{
		if (this.notifier != null)
		{
			this.notifier.add(this.listener);
		}
	}
	
	@Override
	protected void removeListener()
	{
		if (this.notifier != null)
		{
			this.notifier.remove(this.listener);
		}
	}
	
}
