/*
 * Wraps one VMwareIpcThread with a label and two independent timers: an expiry that can be reset
 * and a deadline that is set only once. start creates the thread and starts it unless
 * ThreadPolicy.shouldSkip vetoes it. cancel stops the thread and clears both timers.
 */
package com.ixdaria.exchange;

import com.ixdaria.obc.core.ObcSession;

import java.util.Calendar;

public class TimedWorker
{
	public static long defaultDelay = 10000L;

	/**
	 * 21,600,000 ms is six hours, and defaultDelay is 10 seconds.
	 */
	public static long defaultTimeout = 21600000L;

	private Object owner = null;

	private String label = null;

	private VMwareIpcThread worker = null;

	private long expiryTime = 0L;

	private long deadline = 0L;

	public static TimedWorker create(Object owner, String label)
	{
		return new TimedWorker(owner, label);
	}

	private TimedWorker(Object owner, String label)
	{
		this.owner = owner;

		// A null or empty label is replaced by the current time, formatted with
		// DateFormats.timestampFormat.
		if (label == null || "".equals(label))
		{
			label = DateFormats.timestampFormat.format(Calendar.getInstance().getTime());
		}

		this.label = label;
	}

	public void setExpiryIn(long millis)
	{
		expiryTime = System.currentTimeMillis() + millis;
	}

	/**
	 * With no expiry set, expiryTime is 0, so this already returns true.
	 */
	public boolean isExpired()
	{
		return System.currentTimeMillis() >= expiryTime;
	}

	public void setDeadlineIn(long millis)
	{
		// Only the first call after creation or cancel sets the deadline; later calls keep the
		// existing one. isDeadlinePassed stays false while the deadline is 0.
		if (deadline <= 0L)
		{
			deadline = System.currentTimeMillis() + millis;
		}
	}

	public boolean isDeadlinePassed()
	{
		return deadline > 0L && System.currentTimeMillis() >= deadline;
	}

	public boolean start(ObcSession session, String runningStatus, ProgressListener listener)
	{
		worker = startWorker(session, runningStatus, listener, label);
		// False means shouldSkip rejected the thread, so it was never started.
		return worker != null;
	}

	public void cancel()
	{
		if (worker != null)
		{
			stopWorker(worker);
			worker = null;
		}

		// Resetting both timers to 0 makes isExpired true and isDeadlinePassed false, and lets
		// setDeadlineIn take effect again.
		expiryTime = 0L;
		deadline = 0L;
	}

	private VMwareIpcThread startWorker(ObcSession session, String runningStatus, ProgressListener listener, String label)
	{
		VMwareIpcThread thread = new VMwareIpcThread(session, runningStatus, listener, label);
		if (ThreadPolicy.shouldSkip(thread, new ComboItem()))
		{
			return null;
		}

		thread.start();

		return thread;
	}

	private void stopWorker(VMwareIpcThread worker)
	{
		if (worker != null)
		{
			worker.stopRunning();
		}
	}
}
