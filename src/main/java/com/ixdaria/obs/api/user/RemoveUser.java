/*
 * Handles an API request that deletes a user and replies with <OK/> or <err>message</err>.
 * removeUser checks the API key and a non-empty LoginName, then, under the per-user lock, looks up
 * the user's owner and passes it to the backup file manager's removeUser. The API log entry is
 * written only when the removal recorded something, and any failure is logged by execute under the
 * RemoveUser tag.
 */
package com.ixdaria.obs.api.user;

import com.ixdaria.obs.api.ApiStructsAction;
import com.ixdaria.obs.AppContext;
import com.ixdaria.obs.InvalidLoginException;
import com.ixdaria.obs.BackupFileManager;
import com.ixdaria.obs.LogContextUtil;
import com.ixdaria.obs.ApiLogger;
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

public class RemoveUser extends ApiStructsAction
{
    /**
     * Returns null so Struts performs no forward; any Exception becomes an <err> body plus an API
     * log entry built from the login and server id.
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    	throws Exception
    {
        String sLoginName = request.getParameter("LoginName");
		response.setContentType("text/plain");
		Writer out = new OutputStreamWriter(response.getOutputStream(), "UTF8");
		String sServerId = AppContext.getConfig().resolveServerId(request.getServerName(), sLoginName);
		try
		{
			removeUser(request, sServerId);
			out.write("<OK/>");

		}
		catch (Exception e)
		{
			out.write(MessageFormat.format("<err>{0}</err>", e.getMessage()));

			String sMessage = MessageFormat.format("[API][RemoveUser] Error=''{0}''. IP=''{1}''.", e.getMessage(), Util.getRemoteAddr(request));
			AppContext.getConfig();
			AppContext.getApiLogger().log(new Exception(sMessage),LogContextUtil.createLogContext(sLoginName, sServerId),"");

		}
		finally
		{
			out.close();
		}
		return null;
    }
    
    private void removeUser(HttpServletRequest request, String pServerId) throws Exception {
        validateApiKey(request);

        String loginName = request.getParameter("LoginName");
        if (loginName == null || "".equals(loginName))
            throw new InvalidLoginException("[Error] Parameter LoginName is null/empty!");

        BackupFileManager bfm = AppContext.getBackupFileManager();

		try
		{
			// The removal runs only when the per-user lock is acquired. If acquire returns false,
			// nothing is removed and an error is thrown, so the reply is <err>.
			if (AppContext.getUserLockManager().acquire(loginName, Thread.currentThread().getName(), "[Debug:UserLock]", Thread.currentThread().getName())) 
			{
				ArrayList apiLog = new ArrayList();
				// The owner lookup through getUser is evaluated first, inside the lock, so an
				// exception there stops the removal and reaches the caller as <err>.
				bfm.removeUser(loginName, apiLog, bfm.getUser(loginName, pServerId).getOwner());
				// Unlike ModifyUser and ModifyUserStatus, an empty apiLog produces no API log
				// entry.
				if (apiLog.size() > 0)
				{
					ApiLogger apiLogger = AppContext.getApiLogger();
					AppContext.getBackupFileManager();
					apiLogger.log("RemoveUser", loginName, Util.getRemoteAddr(request), apiLog, pServerId);
				}
			}
			else
			{
				throw new Exception("[Error] User is locked by another operation!");
			}
		} finally {
			// Released in finally with the same arguments as acquire, whether the removal returned
			// or threw.
			AppContext.getUserLockManager().release(loginName, Thread.currentThread().getName(), "[Debug:UserLock]", Thread.currentThread().getName());
		}
    }
}
