/*
 * Returns the IDs of the backup jobs in one backup set as a gzip-compressed, UTF-8 document for an
 * authenticated user. After the start tag, the user is authenticated, the job IDs for the user's
 * base directory and the requested set are read from the backup file index, sorted, and written as
 * a <B> element holding one <J> element per ID. A failure is logged and written as an <Err>
 * element in place of the rest, and the end tag closes the document either way.
 */
package com.ixdaria.obs.www.restore.obm55;

import com.ixdaria.obs.AccessControl;
import com.ixdaria.obs.BackupFileIndex;
import com.ixdaria.obs.ServerContext;
import com.ixdaria.obs.UserComparators;
import com.ixdaria.obs.UserManager;
import com.ixdaria.obs.UserRecord;
import com.ixdaria.obs.www.restore.AbstractRestore;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The ListBackupJob servlet provides a list of the backup jobs belonging
 * to a backup set from which restore may be performed.
 **/

public class ListBackupJob extends AbstractRestore
{
    public ActionForward execute(ActionMapping mapping,
                                 ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response) throws Exception {
        response.setContentType("application/octet-stream");

        OutputStream lo_zos = null;
        Writer lo_writer = null;
        String ls_loginName = request.getParameter("LOGIN");
        String ls_password = request.getParameter("PWD");
        String ls_backupSetID = request.getParameter("BSET");

        String ls_reqServerName = request.getServerName();
        String ls_loginDomain   = ServerContext.getAccessControl().getLoginDomain(ls_reqServerName, ls_loginName);
        
        try {
            lo_zos = new GZIPOutputStream(response.getOutputStream());
            lo_writer = new OutputStreamWriter(lo_zos, "UTF8");

            // The start tag goes out before authentication, so a failed login still produces a
            // document with <Err> inside it.
            writeStartTag(lo_writer);

            UserManager lo_userManager = ServerContext.getUserManager();
            UserRecord lo_user = lo_userManager.authenticate(ls_loginName,
                                                  ls_password,
                                                  ls_loginDomain);
            BackupFileIndex lo_indexStore = ServerContext.getBackupFileIndex();
            Collection lo_jobIDs = lo_indexStore.getBackupJobIds(lo_user.getBaseDir(), ls_backupSetID);

            // Sorts in place by JOB_ID_ORDER; the cast requires getBackupJobIds to return a List.
            Collections.sort((List)lo_jobIDs, UserComparators.JOB_ID_ORDER);

            lo_writer.write("<B>");
            for (Iterator iID = lo_jobIDs.iterator(); iID.hasNext();)
            {
                String ls_jobID = (String) iID.next();

                lo_writer.write("<J");

                // Each ID becomes the N attribute of its own <J/> element through formatAttribute.
                lo_writer.write(formatAttribute("N", ls_jobID));

                lo_writer.write("/>");
            }
            lo_writer.write("</B>");

        }  catch (Exception e)
        {
            ServerContext.getAccessControl();
            String ls_loginAcc = AccessControl.getLoginAccount(ls_loginName,ls_loginDomain);
            ServerContext.getLogger().log(e, ls_loginAcc, "");

            // the start tag the writer holds goes out before the error written past it
            lo_writer.flush();
            // Error tags go straight to the gzip stream; the message is escaped and UTF-8 encoded,
            // or replaced by the class name when null.
            lo_zos.write("<Err>".getBytes());

            String ls_errMessage = e.getMessage();
            if (ls_errMessage == null)
            {
                lo_zos.write(e.getClass().getName().getBytes());
            } else
            {
                lo_zos.write(escape(ls_errMessage).getBytes("UTF8"));
            }

            lo_zos.write("</Err>".getBytes());

            return null;

        } finally
        {
            // The end tag follows either the <B> list or the <Err> element; closing the writer
            // also closes the gzip stream beneath it.
            writeEndTag(lo_writer);

            if (lo_writer != null) lo_writer.close();
            if (lo_zos != null) lo_zos.close();
        }
        
        return null;
    }
}
