/*
 * Ends a client's restore job and answers in plain text. LOGIN, PWD and RJOB must all be
 * non-empty; the user is then authenticated in the login domain resolved from the requested host
 * name, the job is ended and logged, and <OK/> is written. A failure in that sequence is logged
 * and sent back as an <Err> element instead, and the stream is closed either way.
 */
package com.ixdaria.obs.www.restore.obm55;

import com.ixdaria.obs.AccessControl;
import com.ixdaria.obs.ServerContext;
import com.ixdaria.obs.UserManager;
import com.ixdaria.obs.UserRecord;
import com.ixdaria.obs.www.Util;
import com.ixdaria.obs.www.restore.AbstractRestore;

import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class EndRestore extends AbstractRestore
{
    public ActionForward execute(ActionMapping mapping, ActionForm form,
                                 HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        response.setContentType("text/plain");

        OutputStream lo_os = response.getOutputStream();

        String ls_loginName = request.getParameter("LOGIN");
        String ls_password   = request.getParameter("PWD");
        String ls_remoteAddr = Util.getRemoteAddr(request);
        String ls_restoreJob = request.getParameter("RJOB");

        String ls_reqServerName = request.getServerName();
        String ls_loginDomain   = ServerContext.getAccessControl().getLoginDomain(ls_reqServerName, ls_loginName);

        try
        {
            // An empty or missing parameter is raised as an IOException so it takes the same <Err>
            // path as any later failure.
            if ((ls_loginName == null) || ls_loginName.equals("")) throw new IOException("Login name is empty");

            if ((ls_password == null) || ls_password.equals("")) throw new IOException("Password is empty");

            if ((ls_restoreJob == null) || ls_restoreJob.equals("")) throw new IOException("Restore Job is empty");

            UserManager       lo_userManager = ServerContext.getUserManager();
            UserRecord        lo_user        = lo_userManager.authenticate(ls_loginName, ls_password,ls_loginDomain);
            // The inner try starts only once authenticate has returned, so the release in its
            // finally runs only for a user actually obtained, whether or not ending the job
            // succeeds.
            try
            {
                lo_userManager.endRestore(lo_user, ls_restoreJob, ls_remoteAddr);

                // Because this follows endRestore, a job whose end call throws is not logged as
                // ended.
                lo_userManager.logRestoreEnd(ls_loginName, ls_restoreJob, ls_remoteAddr,ls_loginDomain);

                lo_os.write("<OK/>".getBytes());
            } finally
            {
                lo_user.release(false,true);
            }
        } catch (Exception e)
        {
            ServerContext.getAccessControl();
            String ls_loginAcc = AccessControl.getLoginAccount(ls_loginName,ls_loginDomain);
            ServerContext.getLogger().log(e, ls_loginAcc, "");


            lo_os.write("<Err>".getBytes());

            String ls_errMessage = e.getMessage();
            // A message-less exception is reported by its class name, unescaped; a message is
            // escaped and encoded as UTF-8.
            if (ls_errMessage == null)
            {
                lo_os.write(e.getClass().getName().getBytes());
            } else
            {
                lo_os.write(escape(ls_errMessage).getBytes("UTF8"));
            }

            lo_os.write("</Err>".getBytes());

            return null;
        } finally
        {
            lo_os.close();
        }

        return null;
    }

}
