/*
 * Sends one attribute-update request for a single backup item. The constructor picks which status
 * message and title to report. run builds a FieldLengthParamList from the item's names, time,
 * directory flag, extended info, size and progress counters, prints the message and profile, and
 * sends the list through requestSender. It then calls sendBackupBlock and records the item as
 * completed. An interruption ends quietly, quota errors are printed as alerts without touching the
 * progress record, and any other failure marks the item failed and prints an error.
 */
package com.ixdaria.exchange;

public class AttributeUpdateTask extends AbstractTask
{
  /**
   * These are the defaults unless the constructor picks the mail or resource variant. Field
   * initializers run after super(...) returns, so the assignments in the constructor body
   * overwrite them.
   */
  protected int messageId = statusFourteen;
  protected String titleSymbol = "PERMISSION";

  public AttributeUpdateTask(RequestGenerator requestGenerator,
		FileItem backupFile, BackupSet backupSet,
		SearchFileListCmd searchFileListCmd,
		MapiMessageBackupManager messageBackupManager) throws ControlExpt
  {
    super(requestGenerator,
          backupFile,
          createRequestTaskWithArg(requestGenerator,requestGenerator.getUpdateTaskClass()),
          backupSet,
          searchFileListCmd,
          messageBackupManager,
          null);

    // The MAPI mail check comes first, so mail sets use the mail-property message even when
    // resource permissions are enabled.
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

    String srcDisplayName = fileInfo.getSourceName();

    try
    {
      	String displayName = fileInfo.getDisplayName();
      	// parseLong throws NumberFormatException on a non-numeric time or size string. That
      	// exception reaches the Throwable handler, and the item is recorded as failed.
      	long modTime = Long.parseLong(fileInfo.getModTimeString());
      	String attrib = fileInfo.isDirectory() ? "T" :
      		"F";
      	String encodedAcl = fileInfo.getExtendedInfo();
      	long size = Long.parseLong(fileInfo.getSizeString());
      	String path = resolveMailPath(fileInfo);
      	String itemName =
      		Messages.format("BS_GENERAL_MSG_WITH_SYMBOL", Messages
      		.getString(processKey(messageId)));
      	String msg = Messages.format("BS_GENERAL_MSG", itemName, path);

      	String newMsg = Messages.format("BS_GENERAL_MSG", Messages
      		.getString("UPDATE"), Messages.getString(titleSymbol));

      	RestoreContext context2 = new RestoreContext();

      	context2.setKeyInfo(new KeyInfo(
      		"info", msg, "upd", false));

      	String s = "[" + newMsg + "]";
      	ProfileSettings profileSettings = new ProfileSettings("upd", s,
      		path, "", 100);
      	context2.setProfileSettings(profileSettings);

			FieldLengthParamList p = new FieldLengthParamList(
				sessionKey, displayName, attrib, srcDisplayName, modTime,
				encodedAcl, size, progress.getFileCount(), progress.getTotalFileCount(),
				progress.getProcessedCount(false), progress.getTotalSize());

      EventListener2 el = new EventListener2();
      		el.operationType = 1;
      		el.fileSize = 1536L;
      		context2.setEventListener(el);
      
        reporter.printMessage(msg);
        reporter.printProfile(profileSettings);

        requestSender.send(p);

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
      // Error messages use the key after the status key, so each messageId pairs with messageId +
      // 1 for failures.
      String msg = Messages.format(processKey(messageId + 1), srcDisplayName, errMsg);
      reporter.printError(msg);
    }
  }

}
