package com.ixdaria.exchange;

/**
 * Runs on its own thread and calls updateProgress every interval (in milliseconds) until
 * stopTimer is called; then updateProgress reports the counts as they ended and finishProgress the end,
 * once each.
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
		updateProgress();
		finishProgress();
	}

	public void stopTimer()
	{
		timerStopped = true;
	}

	protected abstract void updateProgress();

	protected abstract void finishProgress();
}
