/*
 * Handles an API request that sets a user's status and replies with <OK/> or <err>message</err>,
 * logging any failure to the API log with the login and server id. modifyUserStatus checks the API
 * key, requires non-empty LoginName and Status, and calls updateUserStatus only while the per-user
 * lock is held.
 */
package com.ixdaria.obs.api.user;

import com.ixdaria.obs.api.ApiStructsAction;
import com.ixdaria.obs.AppContext;
import com.ixdaria.obs.InvalidLoginException;
import com.ixdaria.obs.BackupFileManager;
import com.ixdaria.obs.LogContextUtil;
import com.ixdaria.obs.www.Util;

import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.MessageFormat;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ModifyUserStatus extends ApiStructsAction
{
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    	throws Exception
    {
        String sLoginName = request.getParameter("LoginName");
		response.setContentType("text/plain");
		Writer out = new OutputStreamWriter(response.getOutputStream(), "UTF8");
		// Both the writer and this lookup sit outside the try, so an exception from
		// resolveServerId escapes execute without an <err> reply.
		String sServerId = AppContext.getConfig().resolveServerId(request.getServerName(), sLoginName);
		try {
			modifyUserStatus(request, sServerId);
			out.write("<OK/>");

		} catch (Exception e) {
			out.write(MessageFormat.format("<err>{0}</err>", e.getMessage()));

			// Same log format as the other user actions; the doubled quotes print as single
			// quotes.
			String sMessage = MessageFormat.format("[API][ModifyUserStatus] Error=''{0}''. IP=''{1}''.", e.getMessage(), Util.getRemoteAddr(request));
			AppContext.getConfig();
			AppContext.getApiLogger().log(new Exception(sMessage),LogContextUtil.createLogContext(sLoginName, sServerId),"");

		} finally {
			out.close();
		}
		return null;
    }
    
    private void modifyUserStatus(HttpServletRequest request, String pServerId)
    	throws Exception
    {
        validateApiKey(request);

        String loginName = request.getParameter("LoginName");
        if (loginName == null || "".equals(loginName))
            throw new InvalidLoginException("[Error] Parameter LoginName is null/empty!");
        String status = request.getParameter("Status");
        // Status is required here, unlike ModifyUser where a missing one becomes empty; an empty
        // value is rejected with InvalidLoginException.
        if (status == null || "".equals(status))
            throw new InvalidLoginException("[Error] Parameter Status is null/empty!");
        
        BackupFileManager bfm = AppContext.getBackupFileManager();
        String js = "";

		try
		{
			// The status change and its log entry happen only when the per-user lock is acquired.
			// Otherwise nothing changes and the reply is <err>.
			if (AppContext.getUserLockManager().acquire(loginName, Thread.currentThread().getName(), "[Debug:UserLock]", Thread.currentThread().getName())) 
			{
				ArrayList apiLog = new ArrayList();
				// apiLog goes to updateUserStatus and then to the API logger, which is called even
				// when the list stays empty.
				bfm.updateUserStatus(loginName, status, apiLog, pServerId);
				AppContext.getApiLogger().log("ModifyUserStatus", loginName, Util.getRemoteAddr(request), apiLog,pServerId);
			}
			else
			{
				throw new Exception("[Error] User is locked by another request, status not changed!");
			}
		} finally {
			// Runs on every path out of the try, with the same arguments that acquire received.
			AppContext.getUserLockManager().release(loginName, Thread.currentThread().getName(), "[Debug:UserLock]", Thread.currentThread().getName());
		}
    }
}
