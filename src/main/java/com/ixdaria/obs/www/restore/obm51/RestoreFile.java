/*
 * Streams one backed-up file back to a restore client as a binary HTTP response. execute resolves
 * the user's base directory, wraps the servlet output in a ProtocolOutputStream and passes it to
 * streamFile. If anything throws, it logs the error and writes an error reply instead: a "01"
 * status followed by the message inside Reply/Err tags. streamFile checks the request parameters,
 * authenticates the user, checks access to the backup set and registers the restore job. It then
 * looks the file up in the backup index and copies it after a "00" status. Its finally block logs
 * the restored file and adds the bytes sent to the job.
 */
package com.ixdaria.obs.www.restore.obm51;

import com.ixdaria.afc.bfs.BackupFileInfo;
import com.ixdaria.obs.BackupFileIndex;
import com.ixdaria.obs.ProtocolOutputStream;
import com.ixdaria.obs.ServerContext;
import com.ixdaria.obs.UserManager;
import com.ixdaria.obs.UserRecord;
import com.ixdaria.obs.AccessControl;
import com.ixdaria.obs.www.Util;
import com.ixdaria.obs.www.restore.AbstractRestore;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class RestoreFile
  extends AbstractRestore
{

  /*
   * For Struts.
   */
  public ActionForward execute(ActionMapping mapping,
                               ActionForm form,
                               HttpServletRequest request,
                               HttpServletResponse response) throws Exception
  {
    String baseDir;
    String userName;
    ProtocolOutputStream pos = null;

    String strLogin = request.getParameter("LOGIN");
    // Resolved before the try block because the error path also needs it, to look up the user name
    // for the error log.
    baseDir = ServerContext.getAccessControl().resolveBaseDir(request.getServerName(), strLogin);

    response.setContentType("application/octet-stream");
    try
    {
      try
      {
        // Both the file data and any error reply go through this one stream, which the finally
        // block closes.
        pos = new ProtocolOutputStream(response.getOutputStream(), 65536);
        streamFile(request, pos, baseDir);
      }
      catch (Exception e)
      {
        // ErrorMsg
        AccessControl ac = ServerContext.getAccessControl();
        userName = ac.getUserName(strLogin, baseDir);
        ServerContext.getErrorLog().logError(e, userName, "");

        ActionErrors errors = new ActionErrors();
        errors.add(ActionErrors.GLOBAL_ERROR, new ActionError(e.getMessage()));
        saveErrors(request, errors);

        // The status "01" marks a failed reply, where a successful one starts with "00", so the
        // first two bytes tell the two cases apart.
        pos.write("01".getBytes());
        pos.write("<Reply><Err>".getBytes());
        String strErr = e.getMessage();

        // An exception without a message, such as a bare NullPointerException, is reported by its
        // class name, so the Err element is never empty.
        if (strErr == null)
        {
          pos.write(e.getClass().getName().getBytes());
        }
        else
        {
          pos.write(escape(strErr).getBytes("UTF8"));
        }

        pos.write("</Err></Reply>".getBytes());
      }
    }
    finally
    {
      // The stream is closed whether the file or an error reply was written.
      if (pos != null)
      {
        pos.close();
      }
    }
    // Returning null tells Struts the response is already written and no forward follows.
    return null;
  }

  private void streamFile(HttpServletRequest request, OutputStream os, String baseDir) throws Exception
  {
    String strUTF8 = "UTF8";
    String strISO8859_1 = "ISO8859-1";

    long startTime = System.currentTimeMillis();
    String remoteAddr = Util.getRemoteAddr(request);

    String strLoginName = request.getParameter("LOGIN");
    String password = request.getParameter("PWD");
    String jobID = request.getParameter("RJOB");
    String oldVerID = request.getParameter("BSET");
    String bkpJobID = request.getParameter("BJOB");
    String strName = request.getParameter("PATH");
    String strBJob = request.getParameter("DJOB");
    String charEncoding = request.getCharacterEncoding();
    boolean updateCurrent = false;

    // A request already decoded as UTF-8 keeps its path as is. Otherwise the path is turned back
    // into bytes as ISO-8859-1 and read again as UTF-8. For example, "é" sent as the bytes C3 A9
    // arrives as "Ã©" and comes out as "é".
    if (charEncoding != null
        && (charEncoding.equalsIgnoreCase(strUTF8) || charEncoding.equalsIgnoreCase("utf-8")))
    {
      updateCurrent = true;
    }

    if (!updateCurrent)
    {
      try
      {
        // If PATH is missing, this throws a NullPointerException that the empty catch swallows,
        // and the null check below then reports "Full path is empty".
        strName = new String(strName.getBytes(strISO8859_1), strUTF8);
      }
      catch (Exception e)
      {
      }
    }
    String type = request.getParameter("TYPE");

    // The required parameters are checked in this order, and the first missing or empty one throws
    // an IOException whose message becomes the Err text.
    if (strLoginName == null || strLoginName.equals(""))
    {
      throw new IOException("Login name is empty");
    }
    if (password == null || password.equals(""))
    {
      throw new IOException("Password is empty");
    }
    if (jobID == null || jobID.equals(""))
    {
      throw new IOException("Restore Job is empty");
    }
    if (oldVerID == null || oldVerID.equals(""))
    {
      throw new IOException("Backup Set ID is empty");
    }
    if (bkpJobID == null || bkpJobID.equals(""))
    {
      throw new IOException("Backup Job ID is empty");
    }
    if (strName == null || strName.equals(""))
    {
      throw new IOException("Full path is empty");
    }
    if (type == null || type.equals(""))
    {
      throw new IOException("File type is empty");
    }
    // When DJOB is absent, it becomes an empty string before the index lookup.
    if (strBJob == null || type.equals(""))
    {
      strBJob = "";
    }

    UserManager userMgr = ServerContext.getUserManager();
    // The restore job is registered only after authentication and the backup set access check have
    // both passed.
    UserRecord userProfile = userMgr.authenticateRestore(strLoginName, password, baseDir);
    checkBackupSetAccess(userProfile, oldVerID, Util.getRemoteAddr(request));
    userMgr.registerRestoreJob(strLoginName, jobID, remoteAddr, baseDir);

    BackupFileIndex bfIndex = ServerContext.getBackupFileIndex();

    // The lookup uses the base directory from the authenticated profile, not the one resolved from
    // the server name.
    BackupFileInfo bfi = bfIndex.getBackupFile(userProfile.getBaseDir(), oldVerID, bkpJobID, strName, type,
                                   strBJob);

    // The temp file name and expected size are read before streaming so the finally block can log
    // them even if the copy fails.
    String tmpFileName = bfi.getTempFileName();
    long expectLen = bfi.getExpectedSize();
    long filesize = 0;

    InputStream eis = null;
    try
    {
      eis = bfi.openInputStream();
      byte[] buf = new byte[65536];
      int n;
      int offset = 0;

      // "00" is written only once the input stream has opened, so a failure to open leaves the
      // output empty and the error reply begins with "01".
      os.write("00".getBytes());

      while ( (n = eis.read(buf)) != -1)
      {
        // Each 64 KB chunk is flushed as it is written, and filesize counts only the bytes
        // actually copied.
        os.write(buf, offset, n);
        os.flush();
        filesize += n;
      }
    }
    finally
    {
      if (eis != null)
      {
        eis.close();
      }

      // This runs even after a failed or partial copy, logging the bytes sent next to the expected
      // length. A file that never opened is logged with a size of 0.
      userMgr.logRestoredFile(userProfile, startTime, System.currentTimeMillis(), strName, oldVerID,
                jobID, tmpFileName, remoteAddr, filesize, expectLen);

      userMgr.addRestoredBytes(strLoginName, jobID, filesize, remoteAddr, baseDir);
    }
  }
}
