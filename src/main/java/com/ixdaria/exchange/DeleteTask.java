/*
 * Sends a delete request for one backed-up item and reports it, choosing message keys by item
 * kind: link, directory, mail in a MAPI profile, or plain file. shouldSkip lets a directory delete
 * absorb later deletes or moves under the same path prefix. run builds the request from the item's
 * path, timestamp, directory flag and the progress tracker's totals. It then sends the request,
 * logs and records it, sends the backup block and counts the item as processed. On failure it
 * backs the item out of the counts and logs an error whose key is one past the chosen status key.
 */
package com.ixdaria.exchange;

public class DeleteTask extends AbstractTask
{
	public DeleteTask(RequestGenerator generator, FileItem fileInfo, BackupSet profileSetting, SearchFileListCmd cmd, MapiMessageBackupManager mapiManager) throws ControlExpt
	{
		super(generator, fileInfo, createRequestTask(generator, generator.getDeleteTaskClass()), profileSetting, cmd, mapiManager, null);
	}

	@Override
	public boolean shouldSkip(BackupItem item)
	{
		if (item instanceof DeleteTask)
		{
			DeleteTask deleteTask = (DeleteTask) item;

			// check if the task is sub-set of the current task
			String sourceItem = fileInfo.getPath();
			String comparedItem = deleteTask.fileInfo.getPath();

			return this.fileInfo.isDirectory() && comparedItem.startsWith(sourceItem);
		}
		else if (item instanceof MoveFileTask)
		{
			MoveFileTask moveTask = (MoveFileTask) item;

			// check if the task is sub-set of the current task
			String sourceItem = fileInfo.getPath();
			String comparedItem = moveTask.getFileInfo().getLocalPath();

			return this.fileInfo.isDirectory() && comparedItem.startsWith(sourceItem);
		}

		return false;
	}

	@Override
	public void run()
	{
		// nothing to do
		if (cancelled)
			return;

		// get the delete item name
		String fileName = fileInfo.getPath();

		boolean isDirectory = fileInfo.isDirectory();

		// The directory flag travels in the request as the string T or F.
		String isDir = isDirectory ? "T" : "F";

		String absolutePath = fileInfo.getAbsolutePath();

		// show the item name in the UI
		reporter.setCurrentItem(fileName);

		RestoreContext config = new RestoreContext();
		// Starts at the plain-file key; the branches below replace it for links, directories and
		// MAPI mail.
		int extIndex = statusFour;

		String fileType = Messages.getMessage("DELETE"), action = fileInfo.getPath();
		String processName;
		// Link handling needs both a link id other than -1 and the link flag; the message then
		// names the link id key in brackets.
		if (-1 != fileInfo.getLinkId() && fileInfo.isLink())
		{
			extIndex = statusTwentyTwo;

			String linkItemType = Messages.getMessage("LINK");
			fileType = Messages.formatMessage("BS_GENERAL_MSG", fileType, linkItemType);

			String linkPath = "[" + processKey(fileInfo.getLinkId()) + "]";

			processName = Messages.formatMessage("BS_GENERAL_MSG", Messages.getMessage(processKey(extIndex)), linkPath);
		}
		else
		{
			if (isDirectory)
			{
				extIndex = statusDirectory;

				String directoryItemType = Messages.getMessage("DIRECTORY");
				fileType = Messages.formatMessage("BS_GENERAL_MSG", fileType, directoryItemType);
			}
			else if ("Microsoft Exchange Mail (MAPI)".equals(profileSetting.getType()))
			{
				extIndex = statusTwentyEight;

				String mailItemType = Messages.getMessage("MAIL");
				fileType = Messages.formatMessage("BS_GENERAL_MSG", fileType, mailItemType);

				// For MAPI mail the displayed path is decoded using the message class and
				// application version.
				action = MailItemList.decodePathWithType(action, fileInfo.getMessageClass(), profileSetting.getApplicationVersion(),
				    mapiManager);
			}
			else
			{
				String fileItemType = Messages.getMessage("FILE");
				fileType = Messages.formatMessage("BS_GENERAL_MSG", fileType, fileItemType);
			}

			processName = Messages.getMessage(processKey(extIndex));
		}

		try
		{
			// create message to be displayed for this backup operation
			String errorDetail = Messages.formatMessage("BS_GENERAL_MSG_WITH_SYMBOL", processName);

			String deleteItem = Messages.formatMessage("BS_GENERAL_MSG", errorDetail, action);
			config.setKeyInfo(new KeyInfo("info", deleteItem, "del", false));

			ProfileSettings record = new ProfileSettings("del", "[" + fileType + "]", action, "", 100);
			config.setProfileSettings(record);

			// A timestamp that does not parse throws NumberFormatException here, which the
			// Throwable catch turns into an error entry and an uncounted item.
			long recorded = Long.parseLong(fileInfo.getTimeStamp());

			FieldLengthParamList request = new FieldLengthParamList(fileName, sessionKey, recorded, "400", isDir, absolutePath, progress.totalCount(), progress.fileCount(), progress.totalBytes(false),
			    progress.totalTransferSize());

			EventListener2 listener = new EventListener2();
			listener.size = 1536L;
			if (!fileInfo.isDirectory())
				listener.count = 1;

			config.setEventListener(listener);

			requestSender.send(request);

			// send notification to UI
			reporter.logInfo(deleteItem);
			reporter.addRecord(record);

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
			// failed to delete file
			progress.countItem(fileInfo, false);

			String cause = BackupExpt.formatException(t);
			// extIndex + 1 selects the failure message paired with the status key picked above, so
			// the two keys must stay adjacent.
			String errorDetail = Messages.formatMessage(processKey(extIndex + 1), fileName, cause);

			// notify user of error condition
			reporter.logError(errorDetail);
		}

	}
}
