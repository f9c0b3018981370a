/*
 * Sends a copy request for one file item, from its local path to its target path, then logs the
 * step, adds a report record, sends the backup block and counts the item as processed. The request
 * carries the session key, the item's paths and names, and the current totals from the shared
 * progress tracker. Failures are split by kind: interruption ends quietly, quota errors become
 * warnings with counts left as they are, and anything else backs the item out of the counts and
 * logs an error.
 */
package com.ixdaria.exchange;

public class CopyTask extends AbstractTask
{
	public CopyTask(RequestGenerator generator, FileItem fileInfo, BackupSet profileSetting, SearchFileListCmd cmd, MapiMessageBackupManager mapiManager) throws ControlExpt
	{
		super(generator, fileInfo, createRequestTask(generator, generator.getMoveTaskClass()), profileSetting, cmd, mapiManager, null);
	}

	@Override
	public void run()
	{
		// nothing to do
		if (cancelled)
			return;

		// Each value is read once from the item; the compression level is the literal Current.
		String sourcePath = fileInfo.getLocalPath(), targetPath = fileInfo.getPath(), qualifiedName = fileInfo.getQualifiedName(), absoluteBackupLocation = fileInfo.getBackupLocation(), absolutePath = fileInfo.getAbsolutePath(),
		    compressionLevel = "Current";

		String status = Messages.formatMessage("BS_GENERAL_MSG_WITH_SYMBOL", Messages.getMessage(processKey(statusSix)));

		try
		{
			FieldLengthParamList request;

			request = new FieldLengthParamList(sessionKey, absolutePath, sourcePath, compressionLevel, targetPath, qualifiedName, absoluteBackupLocation, "400", progress.totalCount(),
			    progress.fileCount(), progress.totalBytes(false), progress.totalTransferSize());

			// mark file copy entry
			String info = Messages.formatMessage("BS_GENERAL_MSG", status, sourcePath + " -> " + targetPath);
			RestoreContext config = new RestoreContext();
			config.setKeyInfo(new KeyInfo("info", info, "cpy", false));

			String fileType = Messages.formatMessage("BS_GENERAL_MSG", Messages.getMessage("COPY"), Messages.getMessage("FILE"));
			ProfileSettings record = new ProfileSettings("cpy", "[" + fileType + "]", sourcePath, targetPath, 100);
			config.setProfileSettings(record);

			EventListener2 listener = new EventListener2();
			listener.size = 1536L;
			listener.count = 1;

			config.setEventListener(listener);

			requestSender.send(request);

			// send notification of copy request
			reporter.logInfo(info);
			reporter.addRecord(record);

			// Runs only after send returns, so a throwing send skips the block, the log entry and
			// the progress record.
			sendBackupBlock();

			// update client progress after sending request
			progress.recordItem(fileInfo);
		}
		catch (InterruptedExpt e)
		{
			return;
		}
		catch (QuotaExceededExpt e)
		{
			// disk quota exceeded
			reporter.logWarning(e.getMessage());
		}
		catch (GroupQuotaExceededExpt e)
		{
			// group disk quota exceeded
			reporter.logWarning(e.getMessage());
		}
		catch (GroupTotalQuotaExceededExpt e)
		{
			reporter.logWarning(e.getMessage());
		}
		catch (Throwable t)
		{
			// failed to copy file
			progress.countItem(fileInfo, false);

			String root = sourcePath + " -> " + targetPath;
			String cause = BackupExpt.formatException(t);
			// The error message key is the one after the status key, filled with the
			// source-to-target pair and the formatted cause.
			String desc = Messages.formatMessage(processKey(statusSix + 1), root, cause);

			// notify user of error condition
			reporter.logError(desc);
		}
	}
}
