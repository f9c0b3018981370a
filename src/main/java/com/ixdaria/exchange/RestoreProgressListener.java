/*
 * Turns progress events from its owning stream into log entries of the owner's job: a file start
 * logs the size and resets the bar to 0, progress events report a percentage, and the end marks
 * the file completed.
 */
package com.ixdaria.exchange;

class RestoreProgressListener extends ProgressListener
{
	private String fileName = "";
	private long totalSize = 0;
	
	final ProgressRestoreStream owner;
	
	RestoreProgressListener(ProgressRestoreStream owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onFileStart(ProgressEvent event)
	{
		this.fileName = event.getName();
		this.totalSize = event.getValue();
		owner.job.logger.info(owner.job.resources.format(owner.job.fileSizeMessageKey, this.fileName, Long.valueOf(this.totalSize)));		
		owner.job.logger.progress(owner.job.resources.format("BS_GENERAL_MSG_WITH_SYMBOL", owner.job.resources.getString(owner.job.statusMessageKey)), this.fileName, 0);
	}

	@Override
	public void onProgress(ProgressEvent event)
	{
		long position = event.getValue();
		// Percentage of the size taken from the start event; example: position 250 of 1000 gives
		// 25.
		owner.job.logger.progress(owner.job.resources.format("BS_GENERAL_MSG_WITH_SYMBOL", owner.job.resources.getString(owner.job.statusMessageKey)), this.fileName, (int)(position * 100 / this.totalSize));
	}

	@Override
	public void onFileEnd(ProgressEvent event)
	{
		owner.job.logger.fileCompleted(this.fileName);
	}
}
