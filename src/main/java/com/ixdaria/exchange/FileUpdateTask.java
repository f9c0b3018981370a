/*
 * Uploads one changed backup item and, where one exists, its checksum file, reporting the work
 * under the "upd" operation tag. run first derives a message, status key and type indicator from
 * the item, then checks the license. A delta item uploads the delta built at its local path plus a
 * checksum from the target file, then deletes the local delta. Any other item is uploaded whole,
 * followed by a checksum upload only when a target file is present. Errors are reported per item,
 * and the temporary target file is deleted in every outcome.
 */
package com.ixdaria.exchange;

import java.io.File;
import java.io.FileNotFoundException;

public class FileUpdateTask extends AbstractTask
{
  protected String targetName;

  public FileUpdateTask(RequestGenerator requestGenerator, FileItem backupFile, BackupSet backupSet,
      String targetName, SearchFileListCmd searchFileListCmd, MapiMessageBackupManager messageBackupManager,
	  VmwareConnection vddkConnection) throws ControlExpt
  {
    super(requestGenerator,
          backupFile,
          createRequestTask(requestGenerator,requestGenerator.getFileTaskClass()),
          backupSet,
          searchFileListCmd,
          messageBackupManager,
    vddkConnection);
    this.targetName = targetName;
  }

  public void run()
  {
    if (cancelled)
    {
      return;
    }

    // Items with file type 0 get "T" and the rest get "F"; the link branch below changes it to
    // "L".
    String indicator = (0 == fileInfo.getFileType()) ? "T" : "F";
    String srcName = fileInfo.getSourceName();
    String srcDisplayName = fileInfo.getDisplayName();
    String localPath = fileInfo.getLocalPath();
    String srcMachineName = fileInfo.getMachineName();
    String srcLoginName = fileInfo.getLoginName();
    String srcDomain = fileInfo.getDomain();
    String srcStoreName = fileInfo.getStoreName();
    String srcPrivateStoreName= fileInfo.getPrivateStoreName();
    String srcFolderName= fileInfo.getFolderName();
    String msgId = fileInfo.getExtendedInfo();
    long modifiedTime = fileInfo.getModifiedTime();
    long size = Long.parseLong(fileInfo.getSizeString());
    File targetFile = fileInfo.getTargetFile();
    byte fileType = fileInfo.getFileType();
    String md5 = fileInfo.getMd5();   
    String sha1 = fileInfo.getSha1();
    byte printerOption = fileInfo.getPrinterOption();
    // The link and mail branches may swap this key; errors always use msgNum + 1.
    int msgNum = statusTwo;
    String objectName = Messages.getString("UPDATE");
    String excludedPath = resolveMailPath(fileInfo);
       
    String bsdir = fileInfo.getBackupSetDir(); 
    String msg;
    
    // Link is tested before directory, so a linked directory is reported as a link. Items of file
    // type -1 never count as links.
    if (-1 != fileInfo.getFileType() && fileInfo.isLink())
    {
      msg = Messages.format("BS_GENERAL_MSG", objectName, Messages.getString("LINK"));
      msgNum = statusTwenty;
      indicator = "L";
    }
    else if (fileInfo.isDirectory())
    {
      msg = Messages.format("BS_GENERAL_MSG", objectName, Messages.getString("DIRECTORY"));
    }
    else if ("Microsoft Exchange Mail (MAPI)".equals(jobOptions.getBackupSetType()))
    {
      msg = Messages.format("BS_GENERAL_MSG", objectName, Messages.getString("MAIL"));
      
      // For MAPI mail the display path is decoded with the folder name and mail options. The
      // profile settings and uploads then receive this decoded path.
      excludedPath = MailItemList.decodePathWithType(excludedPath,fileInfo.getFolderName(),jobOptions.getMapiOption(),mapiManager);
      msgNum = statusTwentySix;
    }
    else
    {
      msg = Messages.format("BS_GENERAL_MSG", objectName, Messages.getString("FILE"));
    }

    try
    {
      checkLicense(jobOptions, reporter);

      if (fileInfo.isDelta())
      {
        File file = new File(localPath);
        String newChecksum = fileInfo.getChecksum();
        
        // The delta is read from localPath and its length comes from the file on disk, while size
        // still carries the item's recorded size.
        uploadDeltaFile(file.getAbsolutePath(),
                        srcName,
                        file.length(),
                        Long.parseLong(fileInfo.getModTimeString()),
                        fileInfo.getDeltaInfo(),
                        srcMachineName,
                        srcLoginName,
                        srcDomain,
                        srcStoreName,
                        srcPrivateStoreName,
                        srcFolderName,
                        newChecksum,
                        srcDisplayName,
                        msgId,
                        size,
                        fileType,
                        md5,
                        sha1,
                        printerOption,
                        excludedPath,
                        bsdir
                        );
        
        String propName = Messages.getString("CHECKSUM");
        String propMsg = "[" + propName + "]";
        ProfileSettings profileSettings = new ProfileSettings("upd", propMsg,
                                                              excludedPath,"", 0);
        uploadChecksumFile(targetFile.getPath(), srcName, targetFile.length(), targetFile.lastModified(),
                           "DeltaChk", profileSettings,
                           excludedPath, "upd",bsdir);

        // The delta file at localPath is removed only after both uploads return; if either throws,
        // it is left in place.
        FileUtil.delete(new File(localPath));
       
      }
      else
      {
        // isLastUpload comes from the item's file type, except for VMware sets, where it follows
        // the sparse flag instead.
        boolean isLastUpload = FileItem.isFinishType(fileInfo.getFileType());
        
        
        if ("VMware Virtualization".equals(jobOptions.getBackupSetType()))
        {
        	isLastUpload =fileInfo.isSparse();        	
        }
        
        ProfileSettings profileSettings = new ProfileSettings("upd", 
                                                              "["+ msg + "]",
                                                               excludedPath,"",0);         		      
       
		// The fourth argument tells uploadFile whether a target file goes with the upload. The
		// checksum step below runs in the same case.
		uploadFile(localPath, srcName,processKey(msgNum), targetFile != null,
				   targetFile, indicator, modifiedTime,
				   Long.parseLong(fileInfo.getModTimeString()), srcMachineName, srcLoginName,
				   srcDomain, srcStoreName, srcPrivateStoreName,
				   srcFolderName, "", srcDisplayName,
				   msgId, size, fileType, md5, sha1,printerOption,
				   profileSettings, excludedPath,
				   "upd", isLastUpload,bsdir);                 

        if (null != targetFile)
        {
          String propName = Messages.getString("CHECKSUM");
          String propMsg = "[" + propName + "]";
          ProfileSettings p = new ProfileSettings("upd", propMsg,excludedPath, "", 0);          
          uploadChecksumFile(targetFile.getPath(), srcName, targetFile.length(), targetFile.lastModified(),
                             "", p, excludedPath, "upd", bsdir);        
        }
      }

      EventListener2 fileLevelEventListener = new EventListener2();
      fileLevelEventListener.operationType = 1;
      fileLevelEventListener.fileSize = 1536L;
    }
    catch (FileNotFoundException fnfe)
    {
      progress.recordFile(fileInfo, false);
      // In a plain FILE set, a missing file is treated as removed after the backup began. It is
      // written to both the screen and the log as a message, not an error; other set types report
      // it as an error.
      if ("FILE".equals(jobOptions.getBackupSetType()))
      {
        String s = Messages.format("BS_FILE_REMOVED_AFTER_BACKUP_STARTED", srcName);

        reporter.printMessage(s);
        reporter.logMessage(s);
      }
      else
      {
        String errMsg = BackupExpt.formatException(fnfe);
        showError(Messages.format(processKey(msgNum + 1), srcName, errMsg));
      }

      return;
    }
    catch (InterruptedExpt e)
    {
      // The interrupted and quota cases return without recording the item, and the finally block
      // still deletes the target file.
      return;
    }
    catch ( QuotaExceededExpt qeex)
    {
      reporter.printAlert(qeex.getMessage());
      return;
    } 
    catch ( GroupQuotaExceededExpt qeex)
    {
      reporter.printAlert(qeex.getMessage());
      return;
    } 
    catch ( GroupTotalQuotaExceededExpt gqeex)
    {
        reporter.printAlert(gqeex.getMessage());
        return;
    }
    catch (Throwable t)
    {
      progress.recordFile(fileInfo, false);

      String errMsg = BackupExpt.formatException(t);
    
      showError(Messages.format(processKey(msgNum + 1), srcName, errMsg));
    }
    finally
    {
      // delete the temporary file whether or not the upload succeeded
      if (targetFile != null)
      {
        FileUtil.delete(targetFile);
      }
    }
  }

  /**
   * All per-item errors in run go through this method to reporter.printError.
   */
  protected void showError(Object errorMsg)
  {
    reporter.printError(errorMsg);
  }
}
