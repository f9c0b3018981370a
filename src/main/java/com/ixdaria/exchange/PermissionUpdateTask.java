/*
 * Sends one permission-update request for a single backup item, using the task class from
 * getCopyTaskClass. The constructor chooses the status message and title. run builds a
 * FieldLengthParamList from the item's flag, source name, time, extended info, size and progress
 * counters, and adds the backup set directory. On servers supporting the version checked, it also
 * adds the display name, then prints, sends, calls sendBackupBlock and records completion.
 * Interruptions end quietly, quota errors become alerts, and any other failure marks the item
 * failed.
 */
package com.ixdaria.exchange;

public class PermissionUpdateTask
    extends AbstractTask
{
  /**
   * The constructor overwrites these for mail sets, or for resource permissions when those are
   * enabled; mail takes precedence.
   */
  protected int messageId = statusFourteen;
  protected String titleSymbol = "PERMISSION";

  public PermissionUpdateTask(RequestGenerator requestGenerator, FileItem backupFile, BackupSet backupSet,
                SearchFileListCmd searchFileListCmd, MapiMessageBackupManager messageBackupManager) throws
      ControlExpt
  {
    super(requestGenerator,
          backupFile,
          createRequestTaskWithArg(requestGenerator,requestGenerator.getCopyTaskClass()),
          backupSet,
          searchFileListCmd,
          messageBackupManager,
          null);

    if ("Microsoft Exchange Mail (MAPI)".equals(jobOptions.getBackupSetType()))
    {
      this.messageId = statusThirty;
      this.titleSymbol = "MAIL_PROPERTY";
    }
    else if (AppConfig.useResourcePermission)
    {
      this.messageId = statusSixteen;
      this.titleSymbol = "RESOURCE";
    }
  }

  public void run()
  {
    if (cancelled)
    {
      return;
    }

    String fileName = fileInfo.getSourceName();

    try
    {
			String backupSetId = fileInfo.getBackupSetDir();
			long modTime = Long.parseLong(fileInfo.getModTimeString());
			String attrib = fileInfo.isDirectory() ? "T" :
			"F";
			String encodedAcl = fileInfo.getExtendedInfo();
			long size = Long.parseLong(fileInfo.getSizeString());
			String displayName =
				Messages.format("BS_GENERAL_MSG_WITH_SYMBOL", Messages
				.getString(processKey(messageId)));
			String msg = Messages.format("BS_GENERAL_MSG", displayName,
				resolveMailPath(fileInfo));

			String newMsg = Messages.format("BS_GENERAL_MSG", Messages
				.getString("UPDATE"), Messages.getString(titleSymbol));

			RestoreContext context2 = new RestoreContext();

			context2.setKeyInfo(new KeyInfo(
			"info", msg, "upd", false));

			String s = "[" + newMsg + "]";
			// The message text uses the resolved mail path, but the profile is keyed by the raw
			// source name.
			ProfileSettings profileSettings = new ProfileSettings("upd", s,
				fileName, "", 100);
			context2.setProfileSettings(profileSettings);

			FieldLengthParamList p = new FieldLengthParamList(
				sessionKey, attrib, fileName, modTime,
				encodedAcl, size, progress.getFileCount(), progress.getTotalFileCount(),
				progress.getProcessedCount(false), progress.getTotalSize());

			p.setEdn(backupSetId);
			
			// Fpmit is set only when coreContext reports support for this version; otherwise the
			// list is sent without it.
			if (coreContext.supportsVersion("6.23.2.1"))
				p.setFpmit(fileInfo.getDisplayName());

			EventListener2 el = new EventListener2();
			el.operationType = 1;
			el.fileSize = 1536L;
			context2.setEventListener(el);

        reporter.printMessage(msg);
        reporter.printProfile(profileSettings);

        requestSender.send(p);
        
        // no file data to upload for a permission update
        sendBackupBlock();        

        progress.recordCompleted(fileInfo); 
    }
    catch (InterruptedExpt e)
    {
        return;
    }
    catch ( QuotaExceededExpt qeex)
    {
      reporter.printAlert(qeex.getMessage());
    } 
    catch ( GroupQuotaExceededExpt qeex)
    {
      reporter.printAlert(qeex.getMessage());
    } 
    catch ( GroupTotalQuotaExceededExpt gqeex)
    {
        reporter.printAlert(gqeex.getMessage());
    }
    catch (Throwable t)
    {
      progress.recordFile(fileInfo, false);

      String errMsg = BackupExpt.formatException(t);
      // Failures use the key after the status key. A non-numeric time or size string also ends
      // here, through parseLong.
      String msg = Messages.format(processKey(messageId + 1), fileName, errMsg);
      reporter.printError(msg);
    }

  }

}
