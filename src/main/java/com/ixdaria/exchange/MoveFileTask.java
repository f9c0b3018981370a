/*
 * Runs one move step of a backup job for a single FileItem. The constructor binds it to the
 * request task built from the generator's delta task class. The scheduler can skip it when a
 * new-directory task already covers its path. run() sends the move request parameters, logs the
 * "source -> destination" line and profile, then sends the backup block and records completion or
 * failure in the shared progress tracker.
 */
package com.ixdaria.exchange;

public class MoveFileTask extends AbstractTask
{
	public MoveFileTask(RequestGenerator rgen,
						FileItem finfo,
						BackupSet bset,
						SearchFileListCmd sfcmd,
						MapiMessageBackupManager mapiBackupManager)
					throws ControlExpt
	{
		super(rgen, finfo, createRequestTask(rgen, rgen.getDeltaTaskClass()), bset, sfcmd, mapiBackupManager, null);
	}
	
	@Override
	public boolean shouldSkip(BackupItem task)
	{
		// Skips only for a NewFileTask on a directory whose path string is a prefix of this item's
		// path, for example "/a" against "/a/x".
		if(!(task instanceof NewFileTask))
			return false;

		NewFileTask ftask = (NewFileTask)task;
		String x = fileInfo.getPath();
		String y = ftask.fileInfo.getPath();

		if(ftask.fileInfo.isDirectory() && x.startsWith(y))
			return true;
		
		return false;
	}
	
	@Override
	public void run()
	{
		if(cancelled)
			return;

		String srcPath = fileInfo.getLocalPath();
		String dstPath = fileInfo.getPath();
		String storeName = fileInfo.getParentPath();
		String checksum = fileInfo.getFileName();
		String sourcePath = fileInfo.getSourcePath();
		String checkExist = "Current";
		// The status message comes from the statusEight key; the failure branch below uses the
		// next key, statusEight+1.
		String srcMsg = messages.get(processKey(statusEight));
		String x = messages.format("BS_GENERAL_MSG_WITH_SYMBOL", srcMsg);
		String srcName = resolveMailName(fileInfo);
		String dstName = resolveMailDestination(fileInfo);
		String qmgr = "400";
		long startTime = progress.getStartTime();
		long totalFiles = progress.getTotalFiles();
		long curFiles = progress.getCount(false);
		long totalBytes = progress.getTotalBytes();

		// Progress counters are read before sending, so the request carries the start time, the
		// totals and the count completed so far.
		FieldLengthParamList params = new FieldLengthParamList(sessionKey, sourcePath, srcPath, checkExist, dstPath, storeName, checksum, qmgr, startTime, totalFiles, curFiles, totalBytes);

		String msg = messages.format("BS_GENERAL_MSG", x, srcName + " -> " + dstName);
		RestoreContext context = new RestoreContext();
		context.setKeyInfo(new KeyInfo("info", msg, "mov", false));
		String action = messages.format("BS_GENERAL_MSG", messages.get("MOVE"), messages.get("FILE"));
		ProfileSettings profile = new ProfileSettings("mov", "["+action+"]", srcName, dstName, 100);
		context.setProfileSettings(profile);
		EventListener2 listener = new EventListener2();
		listener.eventMask = 1536L;
		listener.eventLevel = 1;
		context.setEventListener(listener);
		// The request goes out before the info and profile logs, so the logs follow an
		// already-sent move.
		requestSender.send(params);
		reporter.logInfo(msg);
		reporter.logProfile(profile);
		
		try
		{
			sendBackupBlock();
			progress.markCompleted(fileInfo);
		}
		catch(InterruptedExpt e)
		{
			// An interrupt ends the task without marking any status or logging.
			return;
		}
		catch(Throwable e)
		{
			// Any other failure marks the item as failed and logs the error text under the source
			// and destination names.
			progress.markStatus(fileInfo, false);
			String errmsg = BackupExpt.formatException(e);
			String errlog = messages.format(processKey(statusEight+1), srcName+" -> "+dstName, errmsg);
			reporter.logError(errlog);
		}
	}
}
