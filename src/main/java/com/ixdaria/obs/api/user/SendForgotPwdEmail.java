/*
 * Handles an API request that starts a forgot-password email for a login and replies with a
 * success element or <err>message</err>, taking no per-user lock.
 */
package com.ixdaria.obs.api.user;

import com.ixdaria.obs.api.ApiStructsAction;
import com.ixdaria.obs.AppContext;
import com.ixdaria.obs.InvalidLoginException;
import com.ixdaria.obs.ReportThreadLauncher;

import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.MessageFormat;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Struts action whose success body, <Reply><Success/></Reply>, is written by sendForgotPwdEmail. Failures are
 * returned as <err> but, unlike the other user actions, are not written to the API log.
 */
public class SendForgotPwdEmail extends ApiStructsAction
{
    /**
     * No server id is resolved here; sendForgotPwdEmail resolves it inside the try, so a resolve
     * failure also becomes an <err> reply.
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    	throws Exception
    {
        response.setContentType("text/plain");
        Writer out = new OutputStreamWriter(response.getOutputStream(), "UTF8");
        try
        {
            sendForgotPwdEmail(request, out);
        }
        catch (Exception e)
        {
            out.write(java.text.MessageFormat.format("<err>{0}</err>", e.getMessage()));
        }
        finally
        {
            out.close();
        }
        return null;
    }
    
    /**
     * Writes to the shared writer only after the report launch returns, so any exception along the
     * way leaves only the <err> text from execute in the reply.
     */
    private void sendForgotPwdEmail(HttpServletRequest request, Writer out) throws Exception
    {
        validateApiKey(request);
        String loginName = request.getParameter("LoginName");
        if (loginName == null || "".equals(loginName))
            throw new InvalidLoginException("[Error] Parameter LoginName is null/empty!");
 
        // Chains three steps: resolve the server id from the host name and login, call
        // prepareForgotPwd for that login and server, then pass its getForgotPwdInfo result to
        // ReportThreadLauncher.runForgotPwdReport.
        ReportThreadLauncher.runForgotPwdReport(AppContext.getBackupFileManager().prepareForgotPwd(loginName, AppContext.getConfig().resolveServerId(request.getServerName(), loginName)).getForgotPwdInfo());
        out.write("<Reply><Success/></Reply>");
    }
}
