/*
 * Uploads one new item (file, directory, link or mail message) during a backup run. The
 * constructor binds it to the request task built from the generator's statistics class. run()
 * checks the licence, picks the status key, label and delta action from the item's type, then
 * either generates a checksum file or uploads the data, and uploads any target checksum file
 * afterwards. The temporary target file is deleted in every outcome. Failures are sorted by
 * exception type into warnings, failure logs or errors, and all errors go through the overridable
 * logError.
 */
package com.ixdaria.exchange;

import java.io.File;
import java.io.FileNotFoundException;

public class NewFileTask extends AbstractTask
{
	public NewFileTask(RequestGenerator rgen,
		FileItem finfo,
		BackupSet bset,
		SearchFileListCmd sfcmd,
		MapiMessageBackupManager mapiBackupManager,
		VmwareConnection vmwareConnection)
			throws ControlExpt
	{
		super(rgen, finfo, createRequestTask(rgen, rgen.getStatisticsClass()), bset, sfcmd, mapiBackupManager, vmwareConnection);
	}
	
	@Override
	public boolean shouldSkip(BackupItem task)
	  {
	    // Stays false unless one of the two cases below sets or returns true.
	    boolean msgDir = false;
	    
	    if ((task instanceof NewFileTask) )
	    {
	      NewFileTask ftask = (NewFileTask) task;
	      String x = this.fileInfo.getPath();
	      String y = ftask.fileInfo.getPath();

	      if (ftask.fileInfo.isDirectory()) {
	        // A plain string prefix test, so a directory task at "/a" covers this item at "/a/b".
	        if (x.startsWith(y)) {
	          msgDir = true;
	        }

	      }

	    }
	   else if ((task instanceof DeleteTask) && (this.fileInfo.isMoved() || this.fileInfo.isRenamed())) {
	      DeleteTask dtask = (DeleteTask)task;
	      
	      // A moved or renamed item skips a DeleteTask only when both paths are exactly equal.
	      if (this.fileInfo.getPath().equals(dtask.fileInfo.getPath())) {
	        return true;
	      }
	    } 

	    return msgDir;
	  }
	
	@Override
	public void run()
	{
		if(cancelled)
			return;
		
		String physicalPath = fileInfo.getPath();
		String findPath = fileInfo.getParentPath();
		String localPath = fileInfo.getLocalPath();
		String checksum = fileInfo.getChecksum();
		String mdfivalue = fileInfo.getMd5();
		String sha1value = fileInfo.getSha1();
		String user = fileInfo.getStoreName();
		String userpwd = fileInfo.getOwnerName();
		String acl = fileInfo.getAcl();
		String ownerpwd = fileInfo.getFileName();
		byte ftype = fileInfo.getFileType();
		String keySalt = fileInfo.getSalt();
		String keyHash = fileInfo.getKeyHash();
		byte type = fileInfo.getLinkType();
		String linkedFile = "";
		String destDir = "";
		File altbuf = fileInfo.getTargetFile();
		// These defaults cover a plain file: the base status key and delta action "F"; the checks
		// below override them for other kinds.
		int statusMessageKey = statusBase;
		String statusTypeKey = messages.get("NEW");
		String deltaAction = "F";
		String src = resolveMailPath(fileInfo);
		String uniqueId = fileInfo.getUniqueId();
		
		try
		{
			checkLicense(jobOptions, reporter);
			String statType;
			
			// The checks run in order and the first match wins: link type, then directory, then a
			// MAPI mail source, else a plain file. For example, a directory gets statusTen and
			// action "T", while mail keeps action "F" but uses statusMail.
			if(FileItem.isNewItemType(ftype)) {
				statType = "[" + messages.format("BS_GENERAL_MSG", statusTypeKey, messages.get("LINK")) + "]";
				statusMessageKey = statusEighteen;
				deltaAction = "L";
			}
			else if(fileInfo.isDirectory()) {
				statType = "[" + messages.format("BS_GENERAL_MSG", statusTypeKey, messages.get("DIRECTORY")) + "]";
				statusMessageKey = statusTen;
				deltaAction = "T";
			}
			else if("Microsoft Exchange Mail (MAPI)".equals(jobOptions.getSourceName())) {
				statType = "[" + messages.format("BS_GENERAL_MSG", statusTypeKey, messages.get("MAIL")) + "]";
				statusMessageKey = statusMail;
			}
			else {
				statType = "[" + messages.format("BS_GENERAL_MSG", statusTypeKey, messages.get("FILE")) + "]";
			}

			// For a VMware source the sparse flag replaces the file-type result.
			boolean compressed = FileItem.isFinishType(fileInfo.getFileType());
			if("VMware Virtualization".equals(jobOptions.getSourceName()))
				compressed = fileInfo.isSparse();
			
			ProfileSettings profile = new ProfileSettings("new", statType, src, "", 0);
			
			long startTime = fileInfo.getModifiedTime();
			// Sizes are stored as text; non-numeric text throws NumberFormatException, which falls
			// to the Throwable handler.
			long originalLength = new Long(fileInfo.getOriginalSizeText()).longValue();
			long compressedLength = new Long(fileInfo.getCompressedSizeText()).longValue();
			// errorKey is taken here, after the type checks have chosen statusMessageKey.
			String errorKey = processKey(statusMessageKey);

			try
			{
				// upload
				if(fileInfo.isCompressed())
				{
					// Compressed items produce a checksum file in place of a data upload and
					// record altbuf's length in the progress status.
					generateChecksumFile(localPath, physicalPath, startTime, checksum, altbuf, "new", src, false);
					progress.markStatus(fileInfo, false, altbuf.length());
				}
				else
					uploadFile(	localPath, physicalPath, errorKey, (altbuf != null), altbuf, deltaAction, startTime,
								compressedLength, checksum, mdfivalue, sha1value, user, userpwd, acl,
								linkedFile, findPath, ownerpwd, originalLength, ftype, keySalt, keyHash,
								type, profile, src, "new", compressed, uniqueId);
				// A present target file is uploaded as a second, checksum-labelled step with its
				// own profile.
				if(altbuf != null)
				{
					statType = "[" + messages.get("CHECKSUM") + "]";
					profile = new ProfileSettings("new", statType, src, "", 0);
					uploadChecksumFile(altbuf.getPath(), physicalPath,
						altbuf.length(), altbuf.lastModified(), destDir, profile,
						src, "new", uniqueId);
				}
			}
			finally
			{
				// Deleting in finally removes the temporary file whether the upload succeeded,
				// failed or was interrupted.
				if(altbuf != null)
					FileUtil.deleteFile(altbuf);
			}
		}
		catch(FileNotFoundException ffe)
		{
			// A vanished file is marked failed; for FILE and MAPI sources it is reported as a
			// warning, and other sources log it as an error.
			progress.markStatus(fileInfo, false);
			if("FILE".equals(jobOptions.getSourceName()))
			{
				String message = messages.format("BS_FILE_REMOVED_AFTER_BACKUP_STARTED", src);
				reporter.logInfo(message);
				reporter.logWarning(message);
			}
			else if("Microsoft Exchange Mail (MAPI)".equals(jobOptions.getSourceName()))
			{
				String message = messages.format("BS_FILE_REMOVED_AFTER_BACKUP_STARTED", src);
				reporter.logInfo(message);
				reporter.logWarning(message);
			}
			else
			{
				String readmsg = BackupExpt.formatException(ffe);
				String readlog = messages.format(processKey(statusMessageKey+1), src, readmsg);
				logError(readlog);
			}
		}
		catch(InterruptedExpt ie)
		{
			// An interrupt returns at once, leaving the progress status unchanged.
			return;
		}
		catch (QuotaExceededExpt qex) {
			// Quota errors log only the exception message as a failure and do not mark the item's
			// status.
			reporter.logFailure(qex.getMessage());
		}
		catch (GroupQuotaExceededExpt gqex) {
			reporter.logFailure(gqex.getMessage());
		}
		catch (GroupTotalQuotaExceededExpt gtqex) {
			reporter.logFailure(gtqex.getMessage());
		}
		catch(Throwable t)
		{
			// Any other error marks the item failed and logs it under the failure key that follows
			// the chosen status key.
			progress.markStatus(fileInfo, false);
			String readmsg = BackupExpt.formatException(t);
			String readlog = messages.format(processKey(statusMessageKey+1), src, readmsg);
			logError(readlog);
		}
	}

	/**
	 * Subclasses can override this to change how errors from run() are reported.
	 */
	protected void logError(Object message)
	{
		reporter.logError(message);
	}
}
