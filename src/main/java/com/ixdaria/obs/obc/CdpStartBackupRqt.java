/*
 * Starts a backup job and streams the server's file list back gzip-compressed. doPost parses the
 * request block and admits it only while activeSessions is below maxSessions, then calls
 * doStartBackup, which authenticates the user, records the job start and writes the file list
 * through the writer. The two counters are shared by all requests on this servlet instance and are
 * changed only under synchronized(this). The limit adapts: a success raises it by 2 up to 500, and
 * a LocalExpt or other unexpected failure cuts it to 95% with a floor of 50.
 */
package com.ixdaria.obs.obc;

import com.ixdaria.afc.bfs.BfsException;
import com.ixdaria.afc.util.DateUtil;
import com.ixdaria.obs.FileIndexService;
import com.ixdaria.obs.AppContext;
import com.ixdaria.obs.NoSuchUserException;
import com.ixdaria.obs.BackupException;
import com.ixdaria.obs.ProtocolException;
import com.ixdaria.obs.InvalidLoginException;
import com.ixdaria.obs.BackupFileManager;
import com.ixdaria.obs.UserAccount;
import com.ixdaria.obs.LogContextUtil;
import com.ixdaria.obs.www.Util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.MessageFormat;
import java.util.Date;
import java.util.zip.GZIPOutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.SneakyThrows;

public class CdpStartBackupRqt extends ObcRequest {
  // Use an adaptive algorithm to decide the maximum number of sessions.
  private int maxSessions = 250;
  /**
   * activeSessions counts requests inside the writer block and is released in a finally.
   * maxSessions starts at 250; the adjustments in doPost keep it between 50 and 500 from then on.
   */
  private int activeSessions = 0;

  /**
   * These four flags always return true here. doStartBackup reads them once per request and passes
   * them to sendFileList, so a subclass can override them per request.
   */
  public boolean isCompressed(HttpServletRequest request) {
    return true;
  }

  public boolean isEncrypted(HttpServletRequest request) {
    return true;
  }

  public boolean isDeltaEnabled(HttpServletRequest request) {
    return true;
  }

  public boolean isRetryAllowed(HttpServletRequest request) {
    return true;
  }

  @SneakyThrows
  public void doPost(HttpServletRequest request, HttpServletResponse response) {
    long startTime = System.currentTimeMillis();
    // The client address is combined with the remote port as address:port for log messages.
    String clientAddr = Util.getRemoteAddr(request) + ":" + Integer.toString(request.getRemotePort());
    Result result = new Result();
    Param param = null;
    Writer writer = null;


    try {
      InputStream is = new BufferedInputStream(request.getInputStream());

      try {
        // On a parse failure nothing is written back, and the method returns before the session
        // counter is touched.
        param = new RequestBlock().read(is);
      } catch (Exception e) {
        AppContext.getLogger()
            .error("[CdpStartBackupRqt]", e, "", "");
        is.close();
        return;
      } finally {
        is.close();
      }
      /*
       * ========== The following code block implements control of the maximum number of concurrent threads. ==========
       */
      synchronized (this) {
        AppContext.getLogger()
            .info("[CdpStartBackupRqt] Active Sessions = " + Integer.toString(activeSessions)
                + " Max Allowed = " + Integer.toString(maxSessions), "", "");

        // The check and the increment sit under the same lock, so two threads cannot both take the
        // last slot. For example, with a limit of 250 and 250 active requests, the next request is
        // rejected with only a log and a warning, and no response body is written.
        if (activeSessions >= maxSessions) {
          rejectOverConcurrency(param, clientAddr, request.getServerName());
          return;
        } else {
          activeSessions++;
        }
      }

      try {
        response.setContentType("application/octet-stream");
        BufferedOutputStream os = new BufferedOutputStream(response.getOutputStream(), 4096);
        // The writer encodes UTF-8 into gzip over a buffered response stream, each with a
        // 4096-byte buffer.
        writer = new OutputStreamWriter(new GZIPOutputStream(os, 4096), "UTF8");

        try {
          doStartBackup(param, writer, request, startTime, clientAddr);
          // finishRequest runs only when doStartBackup returns normally, including after a
          // BackupException it has already reported.
          finishRequest(param);
        } finally {
          if (writer != null) {
            // Flushing here pushes whatever was written, including an error reply, into the gzip
            // stream; the outer finally closes it.
            writer.flush();
          }
        }
      } finally {
        synchronized (this) {
          // The decrement runs in a finally so a failed request frees its slot.
          activeSessions--;
        }
      }

      // This code block modifies the maximum number of concurrent clients to fit
      // the load on the server. If the server is heavily loaded, the maximum number
      // will be reduced.
      synchronized (this) {
        // For example, a limit of 250 becomes 252 after a success and never exceeds 500.
        maxSessions = Math.min(maxSessions + 2, 500);
      }

    } catch (LocalExpt e) {
      // Should have already sent back the error.
      synchronized (this) {
        // doStartBackup has already sent the error reply before throwing LocalExpt. Integer math
        // gives 250 × 95 / 100 = 237, and the floor is 50.
        maxSessions = Math.max(maxSessions * 95 / 100, 50);
      }
      return;
    } catch (NoSuchUserException e) {
      String ms = "[CdpStartBackupRqt] No such user, " + param.getLoginName();
      AppContext.getLogger().info(ms, "", "");
      // When the exception came before the writer was opened, a writer with the same gzip settings
      // is created here so the reply still arrives.
      if (writer == null) {
        response.setContentType("application/octet-stream");
        writer = new OutputStreamWriter(new GZIPOutputStream(
            new BufferedOutputStream(response.getOutputStream(), 4096), 4096), "UTF8");
      }
      sendNoSuchUser(writer);
    } catch (ProtocolException e) {
      String ms = "[CdpStartBackupRqt]" + e.getMessage();
      AppContext.getLogger().info(ms, param.getLoginName(), "");
      sendProtocolError(writer);
    } catch (Exception e) {
      // No reply is written for unexpected failures; the limit shrinks and the error is logged
      // with the start time, the current time and the client address.
      synchronized (this) {
        maxSessions = Math.max(maxSessions * 95 / 100, 50);
      }
      long currentTime = System.currentTimeMillis();
      String format = "yyyy-MM-dd HH:mm:ss";
      String interruptMsg = MessageFormat.format(
          "[CdpStartBackupRqt] IP=''{3}'' StartTime=''{0}'' CurrentTime=''{1}'' Error=''{2}''",
          DateUtil.format(new Date(startTime), format), DateUtil.format(new Date(currentTime), format),
          e.getMessage(), clientAddr);
      AppContext.getLogger().info(interruptMsg, e, "", "");
    } catch (Throwable e) {
      synchronized (this) {
        maxSessions = Math.max(maxSessions * 95 / 100, 50);
      }
      long currentTime = System.currentTimeMillis();
      String format = "yyyy-MM-dd HH:mm:ss";
      String interruptMsg = MessageFormat.format(
          "[CdpStartBackupRqt] IP=''{3}'' StartTime=''{0}'' CurrentTime=''{1}'' Error=''{2}''",
          DateUtil.format(new Date(startTime), format), DateUtil.format(new Date(currentTime), format),
          e.getMessage(), clientAddr);
      AppContext.getLogger().info(interruptMsg, e, "", "");
    } finally {
      if (writer != null) {
        // Closing the writer finishes the gzip trailer and closes the response stream.
        writer.close();
      }
    }
  }

  /**
   * Validates the login and loads the account, records the job start and job index, then writes
   * the file list into the writer. A BackupException sends a plain error reply and returns
   * normally, so doPost counts it as a success. BfsException and every other failure send a
   * detailed error reply and throw LocalExpt, so doPost shrinks the limit without writing again.
   */
  @SneakyThrows
  public void doStartBackup(Param param,
      Writer writer,
      HttpServletRequest request,
      long startTime,
      String clientAddr) throws LocalExpt {
    boolean compressed = isCompressed(request);
    boolean encrypted = isEncrypted(request);
    boolean deltaEnabled = isDeltaEnabled(request);
    boolean retryAllowed = isRetryAllowed(request);

    BackupFileManager bfm = AppContext.getBackupFileManager();
    String aUser = param.getLoginName();
    // A null or empty login name is rejected before any realm lookup.
    if (aUser == null || "".equals(aUser)) {
      throw new InvalidLoginException(
          "[CdpStartBackupRqt.doCdpStartBackup] Login name can't be '" + aUser + "'");
    }
    String realm = AppContext.getRealmManager().getRealm(request.getServerName(), aUser);
    String logContext = LogContextUtil.getLogContext(aUser, realm);
    bfm.checkUser(aUser, realm);
    String password = param.getPassword();
    UserAccount userAccount = bfm.getUserAccount(aUser, password, realm);
    String backupSetId = param.getBackupSetId(), jobTime = param.getBackupJob();
    String startupSignal = jobTime.substring(0, 11) + "00-00-00";
    String path = request.getServletPath();
    String servlet = getServletName(path);
    String version = request.getParameter("ver");
    String reqForLog = (servlet + "." + version);
    try {
      // Load the quota, then fetch the user account again.
      long quota = userAccount.getQuota();
      // The quota is read from the first account object; checkUserAccount then validates the
      // freshly loaded copy.
      userAccount = bfm.getUserAccount(aUser, password, realm);
      bfm.checkUserAccount(userAccount, aUser);

      long time = System.currentTimeMillis();


      // Report the job start when running as the free hosted service with monitoring on.
      if (AppContext.getServerConfig().getHostName().startsWith("free.backupvendor.example")) {
        // The job start is reported only when both the host-name prefix and the job monitor
        // setting match.
        if (AppContext.getSystemSettings()
            .isJobMonitorEnabled()) {
          bfm.reportJobStart(aUser, time, backupSetId, jobTime, clientAddr, reqForLog, true,
              userAccount);
        }
      }

      // Writes to the job index.
      bfm.writeJobIndex(userAccount, backupSetId, jobTime, true);
      String realUserId = userAccount.getUserId();
      FileIndexService fileIndexService = AppContext.getFileIndexService();


      String timeStr = Long.toString(time);
      // The session monitor is stamped with the same millisecond value used for the job start
      // report.
      AppContext.getSessionMonitor().update(userAccount, backupSetId, timeStr);

      // The file list is streamed straight into the gzip writer opened in doPost, using the four
      // is* flags read above.
      fileIndexService.sendFileList(userAccount, realUserId, backupSetId, jobTime, writer, compressed,
          encrypted, deltaEnabled, retryAllowed, true, false);

    } catch (BackupException e) {
      AppContext.getLogger()
          .error("[CdpStartBackupRqt]", e, logContext, "");
      sendBackupError(writer);
    } catch (BfsException bfse) {
      // Storage-layer failures are logged as backup warnings whose text tells the client agent to
      // retry, whereas the catches below record backup errors.
      String message = bfse.getMessage();
      String backupSetName = userAccount.getBackupSet(backupSetId).getName() + " (" + backupSetId
          + ")";
      long currentTime = System.currentTimeMillis();
      String format = "yyyy-MM-dd HH:mm:ss";
      String interruptMsg = MessageFormat.format(
          "[CdpStartBackupRqt] IP=''{6}'' User=''{0}'' BackupSet=''{1}'' BackupJob=''{2}'' StartTime=''{3}'' CurrentTime=''{4}'' Error=''{5}''. Client agent will retry shortly.",
          aUser, backupSetName, jobTime, DateUtil.format(new Date(startTime), format),
          DateUtil.format(new Date(currentTime), format), message, clientAddr);

      AppContext.getLogger()
          .info(interruptMsg, bfse, logContext, "");

      AppContext.getLogger()
          .writeBackupWarning(userAccount, backupSetId, jobTime, interruptMsg, true);

      sendBackupError(writer, interruptMsg);
      // LocalExpt tells doPost that the reply has already been sent.
      throw new LocalExpt();
    } catch (Exception e) {
      String message = e.getMessage();
      String backupSetName = userAccount.getBackupSet(backupSetId).getName() + " (" + backupSetId
          + ")";
      long currentTime = System.currentTimeMillis();
      String format = "yyyy-MM-dd HH:mm:ss";
      String interruptMsg = MessageFormat.format(
          "[CdpStartBackupRqt] IP=''{6}'' User=''{0}'' BackupSet=''{1}'' BackupJob=''{2}'' StartTime=''{3}'' CurrentTime=''{4}'' Error=''{5}''.",
          aUser, backupSetName, jobTime, DateUtil.format(new Date(startTime), format),
          DateUtil.format(new Date(currentTime), format), message, clientAddr);

      AppContext.getLogger()
          .info(interruptMsg, e, logContext, "");

      AppContext.getLogger()
          .writeBackupError(userAccount, backupSetId, jobTime, interruptMsg, true, reqForLog);

      sendBackupError(writer, interruptMsg);
      throw new LocalExpt();
    } catch (Throwable e) {
      // This catch also traps Errors; its message carries a distinct "Throwable Error" prefix so
      // it can be told apart in the logs.
      String message = e.getMessage();
      String backupSetName = userAccount.getBackupSet(backupSetId).getName() + " (" + backupSetId
          + ")";
      long currentTime = System.currentTimeMillis();
      String format = "yyyy-MM-dd HH:mm:ss";
      String interruptMsg = MessageFormat.format(
          "[CdpStartBackupRqt] Throwable Error. IP=''{6}'' User=''{0}'' BackupSet=''{1}'' BackupJob=''{2}'' StartTime=''{3}'' CurrentTime=''{4}'' Error=''{5}''.",
          aUser, backupSetName, jobTime, DateUtil.format(new Date(startTime), format),
          DateUtil.format(new Date(currentTime), format), message, clientAddr);

      AppContext.getLogger()
          .info(interruptMsg, e, logContext, "");

      AppContext.getLogger()
          .writeBackupError(userAccount, backupSetId, jobTime, interruptMsg, true, reqForLog);

      sendBackupError(writer, interruptMsg);
      throw new LocalExpt();
    }

  }

  /**
   * Runs while doPost holds the instance lock, so maxSessions is read consistently, but other
   * requests wait until these account lookups finish. Nothing is written to the response; the
   * rejection is recorded only as a log entry and a backup warning naming the current limit.
   */
  private void rejectOverConcurrency(Param param, String clientAddr, final String serverName)
      throws InvalidLoginException {
    String aUser = param.getLoginName();
    if (aUser == null || "".equals(aUser)) {
      throw new InvalidLoginException(
          "[CdpStartBackupRqt.doCdpStartBackup] Login name can't be '" + aUser + "'");
    }
    String realm = AppContext.getRealmManager().getRealm(serverName, aUser);
    String logContext = LogContextUtil.getLogContext(aUser, realm);
    String password = param.getPassword();
    String backupSetId = param.getBackupSetId();
    String jobTime = param.getBackupJob();
    UserAccount userAccount = AppContext.getBackupFileManager().getUserAccount(aUser, password, realm);
    String backupSetName = userAccount.getBackupSet(backupSetId).getName() + " (" + backupSetId
        + ")";
    long currentTime = System.currentTimeMillis();
    String errorMsg = MessageFormat.format(
        "[CdpStartBackupRqt] Exceeded maximum concurrent CdpStartBackupRqt of {0}. Client agent will retry shortly. IP=''{1}'' User=''{2}'' BackupSet=''{3}'' BackupJob=''{4}'' CurrentTime=''{5}''",
        new Integer(maxSessions), clientAddr, aUser, backupSetName, jobTime,
        DateUtil.format(new Date(currentTime), "yyyy-MM-dd HH:mm:ss"));

    AppContext.getLogger()
        .info(errorMsg, logContext, "");

    AppContext.getLogger()
        .writeBackupWarning(userAccount, backupSetId, jobTime, errorMsg);
  }

}
