/*
 * Handles a POST that carries moved-file entries for a backup job. doPost decrypts and parses the
 * request block, then doMovedFiles applies each entry to the file index, checks personal and group
 * quota, updates the backup set's timestamps and writes the index. While the block is read, the
 * thread is registered as a worker, so an interrupt during the read becomes a retry reply. The
 * block is locked before processing and completed only after the result is sent. Quota, user and
 * protocol exceptions thrown during processing each map to a distinct reply in doPost's catch
 * chain.
 */
package com.ixdaria.obs.obc;

import com.ixdaria.afc.bfs.IndexUpdateResult;
import com.ixdaria.afc.bfs.FileAttributes;
import com.ixdaria.afc.bfs.FileEntry;
import com.ixdaria.config.SharedQuotaPolicy;
import com.ixdaria.config.User;
import com.ixdaria.obs.BlockCorruptedException;
import com.ixdaria.obs.BlockInUseException;
import com.ixdaria.obs.DecryptingInputStream;
import com.ixdaria.obs.FileIndexService;
import com.ixdaria.obs.BlockFileEntry;
import com.ixdaria.obs.AppContext;
import com.ixdaria.obs.DebugFlags;
import com.ixdaria.obs.NoSuchUserException;
import com.ixdaria.obs.BackupException;
import com.ixdaria.obs.ProtocolException;
import com.ixdaria.obs.BackupFileManager;
import com.ixdaria.obs.BackupSet;
import com.ixdaria.obs.UserAccount;
import com.ixdaria.obs.LogContextUtil;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.SneakyThrows;

public class CdpMovedFileRqt extends ObcRequest {
  public void doPost(HttpServletRequest request, HttpServletResponse response) {
    Result result = new Result();
    Param param = null;

    try {
      response.setContentType("text/html");

      // The stop check is off unless a subclass overrides isServerStopCheckEnabled. When it is on
      // and the server is stopped, the ServerStoppedExpt catch below sends the server-stopped
      // reply.
      if (isServerStopCheckEnabled()) {
        if (AppContext.getServerState().isStopped()) {
          throw new ServerStoppedExpt();
        }
      }

      Thread t = Thread.currentThread();

      // The body is buffered, then decrypted with the key from getBlockKey before RequestBlock
      // parses it.
      BufferedInputStream bis = new BufferedInputStream(request.getInputStream());
      InputStream is = null;
      is = new DecryptingInputStream(bis, getBlockKey(request));

      if (DebugFlags.userLockDebug) {
        AppContext.getLogger()
            .info("[Debug:UserLock] CdpMovedFileRqt. Thread=" + Thread.currentThread().getName(), "", "");
      }

      try {
        // The thread is registered only while the block is being read, so it can be interrupted
        // during that phase. The finally below removes it on every path out of this try.
        AppContext.addWorkerThread(t);
        try {
          param = new RequestBlock().read(is);
        } catch (IOException ioe) {
          // Read failures are rewrapped as SocketException so they get the same retry reply as
          // network errors.
          throw new SocketException(ioe.getMessage());
        } finally {
          is.close();
        }
        // An interrupt that arrived during the read discards the block, and the client is told to
        // retry instead of the block being processed.
        if (t.isInterrupted()) {
          throw new InterruptedException();
        }

      } catch (SocketException se) {
        String ms = "[CdpMovedFileRqt] SocketException. Message='" + se.getMessage()
            + "'. Sending retry reply to OBM.";
        AppContext.getLogger().info(ms, param == null ? "" : param.getLoginName(), "");
        // Nothing has been applied to the index yet, so a retry lets the client resend the same
        // block.
        sendRetry(response);
        return;
      } catch (InterruptedException ie) {
        AppContext.getLogger()
            .info("[CdpMovedFileRqt] Block discarded" + " because OBS is being shutdown", param.getLoginName(), "");
        sendRetry(response);
        return;
      } catch (BlockCorruptedException e) {
        AppContext.getLogger().error("[CdpMovedFileRqt] Block Corruption", e,
            param == null ? "" : param.getLoginName(), "");
        sendRetry(response);
        return;
      } finally {
        AppContext.removeWorkerThread(t);
      }

      // BlockBeingProcessed and BlockProcessed, caught below, map to a retry reply and an
      // already-processed reply.
      lockBlock(param);
      doMovedFiles(param, result, request);

      // Debug option: delay the reply.
      if (DebugFlags.delayReply) {
        Thread.sleep(30000L);
      }

      // Send the reply back to the client.

      sendResult(response, result);
      // The block is completed only after the reply is written, so any exception before this point
      // skips it.
      completeBlock(param);
    } catch (BlockBeingProcessed e) {
      sendRetry(response);
    } catch (BlockProcessed e) {
      sendBlockProcessed(response);
    } catch (OutOfQuota e) {
      sendOutOfQuota(response);
    } catch (OutOfGroupQuota e) {
      sendOutOfGroupQuota(response);
    } catch (OutOfGroupTotalQuota e) {
      sendOutOfGroupTotalQuota(response);
    } catch (ServerStoppedExpt e) {
      sendServerStopped(response);
    } catch (NoSuchUserException e) {
      String ms = "[CdpMovedFileRqt] No such user, " + param.getLoginName();
      AppContext.getLogger().info(ms, param.getLoginName(), "");
      sendNoSuchUser(response);
    } catch (ProtocolException e) {
      String ms = "[CdpMovedFileRqt]" + e.getMessage();
      AppContext.getLogger().info(ms, param.getLoginName(), "");
      sendProtocolError(response);
    } catch (BackupException e) {
      String ms = "[CdpMovedFileRqt]" + e.getMessage();
      AppContext.getLogger().info(ms, param.getLoginName(), "");
      sendBackupError(response);
    } catch (Exception e) {
      AppContext.getLogger().error("[CdpMovedFileRqt]", e, param == null ? "" : param.getLoginName(), "");
      sendError(response, e);
    }
  }


  /**
   * Processes the moved file entries of a CDP request.
   */
  @SneakyThrows
  public void doMovedFiles(Param param, Result result, HttpServletRequest request) throws OutOfQuota, OutOfGroupQuota, OutOfGroupTotalQuota {
    // The user, the password and the backup job are all checked before any entry is applied, so a
    // failure here leaves the index untouched.
    BackupFileManager bfm = AppContext.getBackupFileManager();
    String aUser = param.getLoginName(), password = param.getPassword();
    String realm = AppContext.getRealmManager().getRealm(request.getServerName(), aUser);
    bfm.checkUser(aUser, realm);
    String logContext = LogContextUtil.getLogContext(aUser, realm);
    UserAccount userAccount = bfm.getUserAccount(aUser, password, realm);
    String path = request.getServletPath();
    String servlet = getServletName(path);
    String version = request.getParameter("ver");
    String reqForLog = (servlet + "." + version);
    String backupSetId = param.getBackupSetId(), jobTime = param.getBackupJob();
    bfm.checkBackupJob(userAccount.getLoginName(), backupSetId, jobTime, userAccount
        .getStorageLocation());
    Enumeration entries = param.getEntries();
    FileIndexService fileIndexService = AppContext.getFileIndexService();
    String timeStr = Long.toString(System.currentTimeMillis());
    AppContext.getSessionMonitor().update(userAccount, backupSetId, timeStr);
    long quota = userAccount.getQuota();
    // usedQuota starts as the sum of four stored sizes and grows by each size applyMovedFile
    // returns, so the total accumulates across entries. For example, with a quota of 100 GB and 99
    // GB used, an entry adding 2 GB gives 101 GB, which is over quota and triggers the rollback
    // below.
    long usedQuota = userAccount.getDataSize() + userAccount.getRetentionSize()
        + userAccount.getCdpDataSize() + userAccount.getSnapshotDataSize();
    while (entries.hasMoreElements()) {
      try {
        BlockFileEntry blockFileEntry = (BlockFileEntry) entries.nextElement();
        // A fresh result per entry collects the files to delete on rollback, the new set
        // attributes and any per-file errors.
        IndexUpdateResult bip = new IndexUpdateResult();

        usedQuota += fileIndexService.applyMovedFile(userAccount.getLoginName(), userAccount
            .getUserId(), backupSetId, jobTime, blockFileEntry, bip, userAccount.getStorageLocation());
        // ========== Check Group Quota ==========

        boolean outOfGroupTotalQuota = false;
        boolean outOfGroupQuota = false;
        User userObj = AppContext.getUserStore().findUser(userAccount.getLoginName());
        if (userObj != null) {
          SharedQuotaPolicy quotaPolicy = userObj.getSharedQuotaPolicy();
          if (quotaPolicy != null) {
            if (quotaPolicy.isEnabled()) {
              outOfGroupQuota = true;
              if ((AppContext.getQuotaCalculator().getGroupUsage(userObj, quotaPolicy) + usedQuota) > (quotaPolicy
                  .getQuotaGb() * 1024L * 1024L * 1024L)) {
                outOfGroupTotalQuota = true;
              }
            }
          }
        }

        // Over quota or suspended: remove the moved files again and report the quota error.
        if (quota < usedQuota || outOfGroupTotalQuota
            || "SUSPENDED".equals(userAccount.getStatus())) {
          // Every file the apply step added is deleted again, each with its own new
          // IndexUpdateResult, before the quota error is thrown.
          Iterator filesToBeDeleted = bip.getFilesToDelete().iterator();
          while (filesToBeDeleted.hasNext()) {
            FileEntry fileEntry = (FileEntry) filesToBeDeleted.next();

            AppContext.getFileIndexService().deleteFile(userAccount.getUserId(), backupSetId, jobTime, fileEntry
                .getPath(), fileEntry.getLastModified(), new IndexUpdateResult(), jobTime);
          }

          // Clients before 6.0.0.0 only get the plain quota error.
          if (isVersionAtLeast(reqForLog, "6.0.0.0")) {

            // Priority is group total first, then group, then personal quota.
            if (outOfGroupTotalQuota) {
              throw new OutOfGroupTotalQuota();
            } else if (outOfGroupQuota) {
              throw new OutOfGroupQuota();
            } else {
              throw new OutOfQuota();
            }
          } else {
            throw new OutOfQuota();
          }

        }

        BackupSet backupSet = userAccount.getBackupSet(backupSetId);
        // The IOException is caught by the generic handler below, which logs it, adds its message
        // to the result and continues with the next entry.
        if (backupSet == null) {
          throw new IOException(
              "Backup Set [" + backupSetId + "] not found for user '" + userAccount.getLoginName() + "'");
        }

        final FileAttributes newFileAttributes = bip.getAttributes();

        // The backup set takes its timestamps, sizes and CDP flag from the attributes the apply
        // step produced.
        backupSet.setLastSuccessBackup(newFileAttributes.lastSuccessBackup);
        backupSet.setLastCompletedBackup(newFileAttributes.lastCompletedBackup);
        backupSet.setLastBackup(newFileAttributes.lastBackup);
        backupSet.setLastBackupFileSize(newFileAttributes.lastBackupFileSize);
        backupSet.setLastCompletedBackupFileSize(newFileAttributes.lastCompletedBackupFileSize);
        backupSet.setCdpEnabled(newFileAttributes.cdpEnabled);

        // The index timestamp is based on the backup job date, not on the current time.
        bfm.writeIndex(userAccount, backupSetId, jobTime.substring(0, 11) + "00-00-00", bip, true,
            reqForLog);
        // Per-file errors from applying the entry are written to the backup error log and returned
        // in the result; they do not stop the loop.
        ArrayList exceptionList = bip.getErrors();
        for (int index = 0; index < exceptionList.size(); index++) {
          Exception obfe = (Exception) exceptionList.get(index);
          AppContext.getLogger()
              .writeBackupError(userAccount, backupSetId, jobTime, obfe.getMessage(), true,
                  reqForLog);

          result.addError(obfe.getMessage());
        }
      } catch (BlockInUseException e) {
        // The block lock taken in doPost is released before the retry signal, so a later attempt
        // can lock it again.
        releaseBlock(param);
        throw new BlockBeingProcessed();
      } catch (OutOfQuota e) {
        // Keeps the first 11 characters of the job time and appends 00-00-00. A job time shorter
        // than 11 characters throws here.
        String jt = jobTime.substring(0, 11) + "00-00-00";
        AppContext.getLogger()
            .writeBackupError(userAccount, backupSetId, jt, "Quota Exceeded", true,
                reqForLog);
        // Rethrown with a message so doPost maps it to the matching out-of-quota reply; the loop
        // stops at the first quota failure.
        throw new OutOfQuota("Quota Exceeded");
      } catch (OutOfGroupQuota e) {
        String jt = jobTime.substring(0, 11) + "00-00-00";
        AppContext.getLogger()
            .writeBackupError(userAccount, backupSetId, jt, "Quota Exceeded", true,
                reqForLog);
        throw new OutOfGroupQuota("Individual Group Quota Exceeded");
      } catch (OutOfGroupTotalQuota e) {
        String jt = jobTime.substring(0, 11) + "00-00-00";
        AppContext.getLogger()
            .writeBackupError(userAccount, backupSetId, jt, "Quota Exceeded", true,
                reqForLog);
        throw new OutOfGroupTotalQuota("Group Quota Exceeded");
      } catch (Exception e) {
        // Any other failure is logged and recorded against this entry only; the loop goes on with
        // the remaining entries.
        AppContext.getLogger().info("[CdpMovedFileRqt.doCdpMovedFiles] ", e, logContext, "");
        String jt = jobTime.substring(0, 11) + "00-00-00";
        AppContext.getLogger().writeBackupError(userAccount, backupSetId, jt, e.getMessage(), true, reqForLog);
        result.addError(e.getMessage());
      }
    }
  }

  /**
   * If true, will check the value of {@link AppContext#getServerState()} and send an error back to
   * OBM when the server is stopped; if false, will ignore the check <P>
   * 
   * This method is used by {@link #doPost(HttpServletRequest, HttpServletResponse)}
   */
  protected boolean isServerStopCheckEnabled() {
    // Default is off; subclasses may return true to enable the stop check in doPost.
    return false;
  }
}
