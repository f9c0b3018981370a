/*
 * Sets one user's status from the Status parameter and answers with <OK/> or an err element.
 * execute resolves the user id and validates the owner before calling updateUserStatus. That
 * method validates the request and the parameter, then calls UserManager.modifyUserStatus under
 * the per-user lock, and audits the changes it records. Deleted or disabled LDAP users get a
 * localized message, and the original exception goes to the audit log. Any other failure,
 * including a held lock, is reported by its message and audited with the remote address.
 */
package com.ixdaria.obs.api.user;

import com.ixdaria.obs.api.ApiStructsAction;
import com.ixdaria.obs.ServerContext;
import com.ixdaria.obs.DeletedLdapUserException;
import com.ixdaria.obs.DisabledLdapUserException;
import com.ixdaria.obs.UserApiException;
import com.ixdaria.obs.UserManager;
import com.ixdaria.obs.AccessControl;
import com.ixdaria.obs.www.Resource;
import com.ixdaria.obs.www.Util;

import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.MessageFormat;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.SneakyThrows;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ModifyUserStatus extends ApiStructsAction {
	
	@SneakyThrows
	public ActionForward execute(ActionMapping mapping, 
			ActionForm form, 
			HttpServletRequest request, 
			HttpServletResponse response) {
		
		response.setContentType("text/plain");
		Writer pw = null;
		
		String loginName = request.getParameter("LoginName");
		String ownerId = request.getParameter("Owner");
		String errMsg="";			
		String errWriteMsg = null;		
		// The key is built before the try block so that each catch branch can tag its audit entry,
		// even if resolving the user fails.
		String userKeyOf = AccessControl.getUserKey(loginName, ownerId);

		try {
			pw = new OutputStreamWriter(response.getOutputStream(), "UTF8");			
			String userId = getUserId(loginName, true);
			checkOwner(ownerId);			
			updateUserStatus(request, ownerId, userId);
			pw.write("<OK/>");
		} catch (DeletedLdapUserException e) {
			errWriteMsg = MessageFormat.format("<err>{0}</err>",
					new String[] { Resource.getMessage(request, "jsp.user.admin.userProfile.errorMsg.CannotEnableDeletedLdapUser", e.getLoginName()) });			
			pw.write(errWriteMsg);
			ServerContext.getAuditLog().logError(e, userKeyOf, ""); 
			return null;
		} catch (DisabledLdapUserException e) {
			errWriteMsg = MessageFormat.format("<err>{0}</err>",
					new String[] { Resource.getMessage(request, "jsp.user.admin.userProfile.errorMsg.CannotEnableDisabledLdapUser", e.getLoginName()) });			
			pw.write(errWriteMsg);
			ServerContext.getAuditLog().logError(e, userKeyOf, ""); 
			return null;
		} catch(Exception e) {
			e.printStackTrace();
			errWriteMsg = MessageFormat.format("<err>{0}</err>", new Object[] {e.getMessage()});
			pw.write(errWriteMsg);
			errMsg = MessageFormat.format("[API][ModifyUserStatus] Error=''{0}''. IP=''{1}''.", new Object[]{e.getMessage(), Util.getRemoteAddr(request)}); 						
			ServerContext.getAuditLog().logError(new Exception(errMsg), userKeyOf, ""); 	
		} finally {
			if (pw != null){
				pw.close();
			}
		}

		return null;
	}
	
	private void updateUserStatus(HttpServletRequest request, String owner, String userId) throws UserApiException {
		checkRequest(request);
		String status = request.getParameter("Status");
		// Status is validated here, but its allowed values are left to modifyUserStatus.
		checkParameter("Status", status);

		UserManager um = ServerContext.getUserManager();
		String userLock = "";
		try {
			if (ServerContext.getUserLockManager().lock(userId, Thread.currentThread().getName(), "[Debug:UserLock]", Thread.currentThread().getName())){
				ArrayList changes = new ArrayList();
				// modifyUserStatus records its changes in the list, which is then audited together
				// with the caller's address.
				um.modifyUserStatus(userId, status, changes, owner);
				ServerContext.getAuditLog().logChanges("ModifyUserStatus", userId, Util.getRemoteAddr(request), changes, owner);
			} else {
				// The exception is not handled in this method; execute's generic catch turns its
				// message into the err response.
				throw new IllegalStateException("User is locked by another request.");
			}
		} finally {
			// Unlocking in finally releases the user whether the status change succeeds or throws.
			ServerContext.getUserLockManager().unlock(userId, Thread.currentThread().getName(), "[Debug:UserLock]", Thread.currentThread().getName());
		}
	}

}
