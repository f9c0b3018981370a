package com.ixdaria.exchange;

/**
 * Runs on its own thread and calls updateProgress every interval (in milliseconds) until
 * stopTimer is called; finishProgress then reports the end once.
 */
public abstract class ProgressTimer implements Runnable
{
	protected final int interval;
	private volatile boolean timerStopped = false;

	protected ProgressTimer(int interval)
	{
		this.interval = interval;
	}

	public void run()
	{
		while (!timerStopped)
		{
			try
			{
				Thread.sleep(interval);
			}
			catch (InterruptedException e)
			{
				break;
			}
			if (!timerStopped)
			{
				updateProgress();
			}
		}
		finishProgress();
	}

	public void stopTimer()
	{
		timerStopped = true;
	}

	protected abstract void updateProgress();

	protected abstract void finishProgress();
}
