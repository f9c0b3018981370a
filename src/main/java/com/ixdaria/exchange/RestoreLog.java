package com.ixdaria.exchange;

/**
 * The restore job's log and progress line over the job's broadcaster: info, warn and error go to
 * the job log (RestoreEventListener writes them), report and progress to the progress dialog.
 */
public class RestoreLog
{
	private final EventBroadcaster broadcaster;
	private Long totalSize = new Long(0);

	public RestoreLog(EventBroadcaster broadcaster)
	{
		this.broadcaster = broadcaster;
	}

	public void info(String message)
	{
		broadcaster.fireComplete(message);
	}

	public void log(String message)
	{
		info(message);
	}

	public void logInfo(String message)
	{
		info(message);
	}

	public void warn(String message)
	{
		broadcaster.fireFail(message);
	}

	public void logWarning(String message)
	{
		warn(message);
	}

	public void error(String message)
	{
		broadcaster.fireRetry(message);
	}

	public void logError(String message)
	{
		error(message);
	}

	/**
	 * A progress line: the action, the path it is about and a percentage (-1 for none).
	 */
	public void report(String action, String path, int percent)
	{
		broadcaster.fireMessage(action, path, percent);
	}

	public void progress(String action, String path, int percent)
	{
		report(action, path, percent);
	}

	public void showStatus(String action, String path, int percent)
	{
		report(action, path, percent);
	}

	public void log(String action, String path, int percent)
	{
		report(action, path, percent);
	}

	public void fileCompleted(String path)
	{
		report(com.ixdaria.obc.core.ObcSession.getObcResources().getString("BS_COMPLETE"), path, 100);
	}

	/**
	 * Sizes of the current file (-1 each when nothing was transferred).
	 */
	public void reportSizes(Long first, Long last, Long total)
	{
		broadcaster.fireUpdate(first, last, total);
	}

	public void updateStats(Long first, Long last, Long total)
	{
		reportSizes(first, last, total);
	}

	public void setTotalSize(Long size)
	{
		this.totalSize = size;
	}

	public void setStatus(String status)
	{
		broadcaster.setStatusText(status);
	}
}
